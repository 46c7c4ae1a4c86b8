/*
 * Hosts SanGuoGame and serves it native UI through three main-thread Handlers. textViewHandler
 * opens or closes a full-screen text window, and dorreVikHandler dispatches platform messages on
 * their "type" key to progress dialogs, toasts, the update prompt, payment or PlatformSignIn. A
 * hidden 1x1 GameEditText takes keyboard input, and TextInputWraper copies its text to
 * customTextField and then calls an optional AfterTextChangedListener. pay fills a
 * DorrevikPaymentTO, opens the payment dialog, and reports a successful redirect through
 * paybackTW.
 */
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

import java.net.URLEncoder;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.dorrevik.net.payment.DorrevikPayment;
import com.dorrevik.net.payment.PaymentListener;
import com.dorrevik.to.DorrevikPaymentTO;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.game.SanGuoGame;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;

import standin.platform.PlatformSignIn;

/**
 * 游戏的Android入口：承载SanGuoGame，并为游戏提供原生的输入框、文字窗口、对话框和平台消息处理
 */
public class DJActivity extends AndroidApplication {

	/**
	 * 文字输入框内容改变后的回调
	 */
	public interface AfterTextChangedListener {
		/**
		 * Called with the edit text's new content, after that content has been copied to
		 * customTextField.
		 */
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
		/**
		 * Only one listener is held, so adding a listener replaces the previous one.
		 */
		private AfterTextChangedListener afterTextChangedListener;
		/**
		 * The last text passed on. setOriginText lets a caller preset it, so that the next change
		 * to that same text is ignored.
		 */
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
			// Unchanged text is not passed on again. While originText is null the check is false,
			// so the first change always goes through.
			if (s.toString().equals(originText)) {
				return;
			}
			originText = s.toString();
			// When customTextField is null the text goes nowhere, but the listener below still
			// runs.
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
		// The device id is set before initialize, so it is already in place when the game starts.
		DataConstant.DEVICE = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		editTextHandler = new Handler();
		// Handlers built here are bound to the main thread, so other threads can post UI work to
		// them. This one reads the "text" key of the message data.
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
		// initialize is what sets graphics, so the edit text has to be built after it.
		initialize(new SanGuoGame(), false);
		editText = new GameEditText(this, graphics);
		// A 1x1 size keeps the field practically out of sight while it can still take keyboard
		// input.
		addContentView(editText, new LayoutParams(1, 1));
	}

	/**
	 * 显示原生文字窗口，"close"则关闭
	 */
	private void showText(String text) {
		// Any earlier window is removed first, so at most one is shown. The text "close" only
		// removes it.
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
		// A null or unknown type falls to the final branch and PlatformSignIn.handle.
		String type = data.getString("type");
		if ("progress".equals(type)) {
			// The old dialog is dismissed before a new one is shown, so only one progress dialog
			// is up at a time.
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
			// The timeout case reuses the removeProgress branch through a recursive call, then
			// shows its message.
			handlePlatformMessage(removeProgress());
			Toast.makeText(this, data.getString("msg"), Toast.LENGTH_LONG).show();
		} else if ("updateversion".equals(type)) {
			// The prompt cannot be cancelled, so its only button, which exits the game, is the
			// only way out.
			new AlertDialog.Builder(this).setCancelable(false).setMessage(data.getString("msg"))
					.setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					}).show();
		} else if ("unalispay".equals(type)) {
			// The message carries the order id, which pay puts in eif, and "account" carries the
			// amount that goes out as money.
			pay(data.getString("msg"), data.getString("account"), data.getString("itemCode"));
		} else {
			PlatformSignIn.handle(this, type, data);
		}
	}

	/**
	 * 在支付页面为订单付款；门户转回的地址带着成功结果时，向服务器报告充值(paybackTW)
	 */
	private void pay(String order, final String money, final String itemCode) {
		DorrevikPaymentTO payment = new DorrevikPaymentTO();
		payment.mid = String.valueOf(DataConstant.SERVEICEID);
		payment.gid = DataConstant.PLANTFORMCODE;
		payment.sid = String.valueOf(DataSource.getInstance().getCurrentServerID());
		payment.uif = String.valueOf(DataSource.getInstance().getUid());
		payment.utp = DataConstant.platFormName.toString();
		payment.eif = order;
		payment.bakurl = DorrevikPayment.REDIRECT_URI;
		payment.timestamp = String.valueOf(System.currentTimeMillis());
		// The portal URL comes from the system property dianjiang.pay.portal when it is set.
		final String portal = System.getProperty("dianjiang.pay.portal", "http://127.0.0.1:8091/pay");
		new DorrevikPayment().dialog(this, portal, payment, new PaymentListener() {
			public void onComplete(Bundle values) {
				// Only status "success" is reported to the server, with the money, order and
				// transaction_id parameters of the redirect. Any other status, or none, only shows
				// a toast.
				if ("success".equals(values.getString("status"))) {
					RequestManagerHttpUtil.getInstance().paybackTW(values.getString("money"), values.getString("order"),
							values.getString("transaction_id"));
				} else {
					Toast.makeText(DJActivity.this, "未完成付款", Toast.LENGTH_LONG).show();
				}
			}

			public void onError(Error error) {
				Toast.makeText(DJActivity.this, "未完成付款", Toast.LENGTH_LONG).show();
			}

			public String onQueryStringCreate(DorrevikPaymentTO p) {
				String[] kv = { "mid", p.mid, "gid", p.gid, "sid", p.sid, "uif", p.uif, "utp", p.utp, "eif", p.eif,
						"bakurl", p.bakurl, "timestamp", p.timestamp, "money", money, "item", itemCode };
				StringBuilder query = new StringBuilder();
				try {
					for (int i = 0; i < kv.length; i += 2) {
						query.append(i > 0 || portal.indexOf('?') > -1 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
					}
				} catch (java.io.UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this only wraps a
					// checked exception.
					throw new RuntimeException(e);
				}
				return query.toString();
			}
		});
	}

	/**
	 * Builds the message that the removeProgress branch of handlePlatformMessage reads.
	 */
	private static Bundle removeProgress() {
		Bundle b = new Bundle();
		b.putString("type", "removeProgress");
		return b;
	}

	/**
	 * 退出游戏
	 */
	public void OverActivity() {
		// exit is the libGDX application exit.
		exit();
	}
}
