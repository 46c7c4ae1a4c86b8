package com.syritix.dianjiang;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Gdx系统自带的TextField在Android平台上兼容性不好，这个类改用Android的软键盘和EditText来输入文字
 */
public class CustomTextField extends TextField {
	/**
	 * 覆盖setText的行为
	 * 
	 * */
	 @Override
	 public void setText(String text) {
	  super.setText(text);
	  // Calling the listener here makes programmatic text changes notify the same way as typed
	  // input.
	  if (getTextChangedListener() != null) {
	   getTextChangedListener().textChanged();
	  }
	 }
	 
	 // Constructors from TextField
		/**
		 * Creates a new text field with the empty string for the text, and a
		 * null message.
		 */
		public CustomTextField (Skin skin) {
			// Every constructor without an explicit keyboard ends here and gets a
			// DefaultOnscreenKeyboard.
			this("", null, skin.getStyle(TextFieldStyle.class), null);
		}

		/**
		 * Creates a new text field with the specified text, and a null message.
		 */
		public CustomTextField (String text, Skin skin) {
			this(text, null, skin.getStyle(TextFieldStyle.class), null);
		}

		/**
		 * @param text initial text to display in text field.
		 * @param messageText String to display in text field when it has no text and 
		 * it is not focussed, null sets {@link #messageText} to empty string.
		 */
		public CustomTextField (String text, String messageText, Skin skin) {
			this(text, messageText, skin.getStyle(TextFieldStyle.class), null);
		}

		/**
		 * Creates a new text field with the empty string for the text, and a
		 * null message.
		 */
		public CustomTextField (TextFieldStyle style) {
			this("", null, style, null);
		}

		/**
		 * Creates a new text field with the specified text, and a null message.
		 */
		public CustomTextField (String text, TextFieldStyle style) {
			this(text, null, style, null);
		}

		/**
		 * @param text initial text to display in text field.
		 * @param messageText String to display in text field when it has no text and 
		 * it is not focussed, null sets {@link #messageText} to empty string.
		 */
		public CustomTextField (String text, String messageText, TextFieldStyle style) {
			this(text, messageText, style, null);
		}

		/**
		 * @param text initial text to display in text field.
		 * @param messageText String to display in text field when it has no text and 
		 * it is not focussed, null sets {@link #messageText} to empty string.
		 * @param name name given to the Actor when using a skin.
		 */
		public CustomTextField (String text, String messageText, TextFieldStyle style, String name) {
			super(text,messageText,style,name);
				this.setOnscreenKeyboard(new DefaultOnscreenKeyboard());
	 }
		
		public CustomTextField (String text, TextFieldStyle style,OnscreenKeyboard onscreenKeyboard) {
			// This delegates to the five-argument constructor, which already installs the
			// keyboard, so the next line sets it a second time.
			this(text, null, style, null,onscreenKeyboard);
			this.setOnscreenKeyboard(onscreenKeyboard);
		}
		
		public CustomTextField (String text, String messageText, TextFieldStyle style, String name,OnscreenKeyboard onscreenKeyboard) {
			super(text,messageText,style,name);
			this.setOnscreenKeyboard(onscreenKeyboard);
		}

		 private TextChangedListener textChangedListener;

		 public interface TextChangedListener {
		  /**
		   * 当谋球框的值改变的时候触发
		   * */
		  public void textChanged();
		 }

		 public void setTextChangedListener(TextChangedListener textChangedListener) {
		  this.textChangedListener = textChangedListener;
		 }

		 public TextChangedListener getTextChangedListener() {
		  return textChangedListener;
		 }
		 
		 /**
		  * Input is routed through the activity's Android EditText rather than the field itself;
		  * only a request to show does anything, a request to hide is ignored.
		  */
		 public class DefaultOnscreenKeyboard implements OnscreenKeyboard {
				public void show (final boolean visible) {

					((DJActivity) Gdx.app).editTextHandler.post(new Runnable() {

						@Override
						public void run() {

							InputMethodManager keyboard = (InputMethodManager)((DJActivity) Gdx.app).getSystemService(Context.INPUT_METHOD_SERVICE);
							if (visible) {
								((DJActivity) Gdx.app).editText.mAndroidGraphics.getView().requestFocus();
								((DJActivity) Gdx.app).editText.removeTextChangedListener(((DJActivity) Gdx.app).textInputWraper);
								((DJActivity) Gdx.app).textInputWraper.removeAfterTextChangedListener();
								String text = getText();
								System.err.println("getText()===============" + text);
								((DJActivity) Gdx.app).editText.setText(text);
								((DJActivity) Gdx.app).textInputWraper.setOriginText(text);
								((DJActivity) Gdx.app).editText.addTextChangedListener(((DJActivity) Gdx.app).textInputWraper);
								((DJActivity) Gdx.app).customTextField = CustomTextField.this;

								((DJActivity) Gdx.app).editText.setFocusable(true);
								((DJActivity) Gdx.app).editText.setFocusableInTouchMode(true);
								((DJActivity) Gdx.app).editText.requestFocus();
								keyboard.showSoftInput(((DJActivity) Gdx.app).editText, 0);
							}
						}
					});
				}

			}
}
