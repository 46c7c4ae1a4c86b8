package com.syritix.dianjiang;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.game.SanGuoGame;

import standin.platform.PlatformSignIn;

/**
 * 游戏的Android入口：承载SanGuoGame，并为游戏提供原生的输入框、文字窗口、对话框和平台消息处理
 */
public class DJActivity extends AndroidApplication {

	/**
	 * 文字输入框内容改变后的回调
	 */
	public interface AfterTextChangedListener {
		public void go(DJActivity activity, Editable s);
	}

	/**
	 * 隐藏的原生输入框，软键盘输入的文字经它转到游戏的CustomTextField
	 */
	public class GameEditText extends EditText {
		public AndroidGraphics mAndroidGraphics;

		public GameEditText(Context context, AndroidGraphics androidGraphics) {
			super(context);
			mAndroidGraphics = androidGraphics;
		}
	}

	/**
	 * 把输入框的文字抄给当前的CustomTextField
	 */
	public class TextInputWraper implements TextWatcher {
		private AfterTextChangedListener afterTextChangedListener;
		private String originText;

		public void addAfterTextChangedListener(AfterTextChangedListener listener) {
			afterTextChangedListener = listener;
		}

		public void removeAfterTextChangedListener() {
			afterTextChangedListener = null;
		}

		public void setOriginText(String text) {
			originText = text;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (s.toString().equals(originText)) {
				return;
			}
			originText = s.toString();
			if (customTextField != null) {
				customTextField.setText(originText);
			}
			if (afterTextChangedListener != null) {
				afterTextChangedListener.go(DJActivity.this, s);
			}
		}
	}

	public GameEditText editText;
	public TextInputWraper textInputWraper = new TextInputWraper();
	public CustomTextField customTextField;
	public Handler editTextHandler;
	public Handler textViewHandler;
	public Handler dorreVikHandler;

	private ProgressDialog progressDialog;
	private ScrollView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataConstant.DEVICE = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		editTextHandler = new Handler();
		textViewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showText(msg.getData().getString("text"));
			}
		};
		dorreVikHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handlePlatformMessage(msg.getData());
			}
		};
		initialize(new SanGuoGame(), false);
		editText = new GameEditText(this, graphics);
		addContentView(editText, new LayoutParams(1, 1));
	}

	/**
	 * 显示原生文字窗口，"close"则关闭
	 */
	private void showText(String text) {
		if (textView != null) {
			((android.view.ViewGroup) textView.getParent()).removeView(textView);
			textView = null;
		}
		if ("close".equals(text)) {
			return;
		}
		TextView content = new TextView(this);
		content.setText(text);
		textView = new ScrollView(this);
		textView.addView(content);
		addContentView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void handlePlatformMessage(Bundle data) {
		String type = data.getString("type");
		if ("progress".equals(type)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, null, data.getString("msg"));
		} else if ("removeProgress".equals(type)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} else if ("timeout".equals(type)) {
			handlePlatformMessage(removeProgress());
			Toast.makeText(this, data.getString("msg"), Toast.LENGTH_LONG).show();
		} else if ("updateversion".equals(type)) {
			new AlertDialog.Builder(this).setCancelable(false).setMessage(data.getString("msg"))
					.setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					}).show();
		} else {
			PlatformSignIn.handle(this, type, data);
		}
	}

	private static Bundle removeProgress() {
		Bundle b = new Bundle();
		b.putString("type", "removeProgress");
		return b;
	}

	/**
	 * 退出游戏
	 */
	public void OverActivity() {
		exit();
	}
}
