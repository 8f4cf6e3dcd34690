/*
 * A six-box verification code entry row built on a linear-layout base, where each box takes one
 * character and focus moves on as boxes fill. Each box's text watcher colors the box line, enables
 * and focuses the next box, then disables the filled one. The delete-key listeners and
 * handleDelete walk focus back by clearing the previous box, and clearing it fires that box's
 * watcher in turn. Pasted codes enter through fillCodes, whose setText calls drive the same
 * watchers. The sixth box's watcher reports the joined six characters to the OnCodeListener, and
 * every callback is skipped while no listener is set.
 */
package com.eldavik.gmp.yueryuan.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldavik.gmp.yueryuan.R;
import com.eldavik.gmp.yueryuan.commonlib.widget.AbsLinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReporter;

/**
 * The paste callback from the boxes arrives in fillCodes, so a paste runs through the same
 * watchers as typing.
 */
public class VerificationCodeWidget extends AbsLinearLayout implements
		VeificationCodeEdittextWidget.OnPasteClickListener {

	/**
	 * Boxes one to six in visual order; the enabled and focused state of these moves as characters
	 * are typed or deleted.
	 */
	private VeificationCodeEdittextWidget codeBox1;
	private VeificationCodeEdittextWidget codeBox2;
	private VeificationCodeEdittextWidget codeBox3;
	private VeificationCodeEdittextWidget codeBox4;
	private VeificationCodeEdittextWidget codeBox5;
	private VeificationCodeEdittextWidget codeBox6;

	private TextView tipView1;
	private TextView tipView2;
	private TextView tipView3;
	private TextView tipView4;
	private TextView tipView5;
	private TextView tipView6;

	/**
	 * Ordered so that index i holds box i+1; focusBox, the watchers and handleDelete all convert
	 * 1-based box numbers through this list.
	 */
	public List<EditText> editTexts;
	private List<TextView> tipViews;
	/**
	 * May be null; every callback site checks it first, so nothing is reported until
	 * setEditoklistenner is called.
	 */
	public OnCodeListener listener;
	private LinearLayout codeLayout;

	public VerificationCodeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerificationCodeWidget(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		codeLayout = (LinearLayout) findViewById(R.id.code_layout);

		codeBox1 = (VeificationCodeEdittextWidget) findViewById(R.id.et1);
		codeBox2 = (VeificationCodeEdittextWidget) findViewById(R.id.et2);
		codeBox3 = (VeificationCodeEdittextWidget) findViewById(R.id.et3);
		codeBox4 = (VeificationCodeEdittextWidget) findViewById(R.id.et4);
		codeBox5 = (VeificationCodeEdittextWidget) findViewById(R.id.et5);
		codeBox6 = (VeificationCodeEdittextWidget) findViewById(R.id.et6);

		editTexts = new ArrayList<EditText>();
		editTexts.add(codeBox1);
		editTexts.add(codeBox2);
		editTexts.add(codeBox3);
		editTexts.add(codeBox4);
		editTexts.add(codeBox5);
		editTexts.add(codeBox6);

		// 获得焦点时不弹出软键盘
		Method method;
		// The soft-keyboard flag is set by reflection; if the lookup or any invoke fails, the
		// exception is logged and only the boxes reached before the failure lose the keyboard on
		// focus.
		try {
			method = EditText.class.getMethod("setShowSoftInputOnFocus",
					new Class[] { boolean.class });
			method.setAccessible(false);
			method.invoke(codeBox1, false);
			method.invoke(codeBox2, false);
			method.invoke(codeBox3, false);
			method.invoke(codeBox4, false);
			method.invoke(codeBox5, false);
			method.invoke(codeBox6, false);
		} catch (NoSuchMethodException e1) {
			ErrorReporter.logException(e1);
		} catch (IllegalArgumentException e) {
			ErrorReporter.logException(e);
		} catch (IllegalAccessException e) {
			ErrorReporter.logException(e);
		} catch (InvocationTargetException e) {
			ErrorReporter.logException(e);
		}

		tipView1 = (TextView) findViewById(R.id.tv_1);
		tipView2 = (TextView) findViewById(R.id.tv_2);
		tipView3 = (TextView) findViewById(R.id.tv_3);
		tipView4 = (TextView) findViewById(R.id.tv_4);
		tipView5 = (TextView) findViewById(R.id.tv_5);
		tipView6 = (TextView) findViewById(R.id.tv_6);

		tipViews = new ArrayList<TextView>();
		tipViews.add(tipView1);
		tipViews.add(tipView2);
		tipViews.add(tipView3);
		tipViews.add(tipView4);
		tipViews.add(tipView5);
		tipViews.add(tipView6);

		// 默认第一个不显示提示语
		tipView1.setVisibility(View.GONE);
		tipView2.setVisibility(View.VISIBLE);
		tipView3.setVisibility(View.VISIBLE);
		tipView4.setVisibility(View.VISIBLE);
		tipView5.setVisibility(View.VISIBLE);
		tipView6.setVisibility(View.VISIBLE);

		// 默认只有第一个可用
		codeBox1.setEnabled(true);
		// Starting with only box one enabled keeps input in order, because a box can take focus
		// only after focusBox enables it.
		codeBox2.setEnabled(false);
		codeBox3.setEnabled(false);
		codeBox4.setEnabled(false);
		codeBox5.setEnabled(false);
		codeBox6.setEnabled(false);

		setupListeners();
	}

	/**
	 * 检查是否已输入验证码
	 * 
	 * @return 任一输入框有内容时为 true
	 */
	public boolean hasFullCode() {
		// The six texts are joined, so the result is empty only when every box is empty; for
		// example, "7" in box three alone yields "7" and the method returns true.
		String code = codeBox1.getText().toString()
				+ codeBox2.getText().toString()
				+ codeBox3.getText().toString()
				+ codeBox4.getText().toString()
				+ codeBox5.getText().toString()
				+ codeBox6.getText().toString();

		boolean isEmpty = "".equals(code) || TextUtils.isEmpty(code);

		if (!isEmpty) {
			return true;
		} else {
			return false;
		}
	}

	public List<EditText> getEditTextList() {
		return editTexts;
	}

	/**
	 * 初始化监听器
	 */
	private void setupListeners() {

		// 粘贴回调
		codeBox1.setPasteOnclick(this);
		codeBox2.setPasteOnclick(this);
		codeBox3.setPasteOnclick(this);
		codeBox4.setPasteOnclick(this);
		codeBox5.setPasteOnclick(this);
		codeBox6.setPasteOnclick(this);

		// Taps on the row, like taps on any box below, are reported only as onCodeAreaClick and
		// carry no box number.
		codeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});
		// Every tip view reports the same onTipClick, so the listener cannot tell which tip was
		// tapped.
		tipView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClick();
				}
			}
		});

		tipView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClick();
				}
			}
		});

		tipView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClick();
				}
			}
		});

		tipView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClick();
				}
			}
		});

		tipView5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClick();
				}
			}
		});

		tipView6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClick();
				}
			}
		});

		codeBox1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});

		codeBox2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});

		codeBox3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});

		codeBox4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});

		codeBox5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});

		codeBox6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCodeAreaClick();
				}
			}
		});

		// 框框得到焦点时隐藏其对应的提示
		codeBox1.setOnFocusChangeListener(new OnFocusChangeListener() {
			// The focused box hides its own tip and shows the other five; the box number passed to
			// onBoxFocused is 1-based. Moving between boxes fires onFocusLost for the old box as
			// well as onBoxFocused for the new one.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onBoxFocused(1);
					}

					tipView1.setVisibility(View.GONE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.VISIBLE);
					tipView4.setVisibility(View.VISIBLE);
					tipView5.setVisibility(View.VISIBLE);
					tipView6.setVisibility(View.VISIBLE);
				} else {
					if (listener != null) {
						listener.onFocusLost();
					}
				}
			}
		});

		codeBox2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onBoxFocused(2);
					}

					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.GONE);
					tipView3.setVisibility(View.VISIBLE);
					tipView4.setVisibility(View.VISIBLE);
					tipView5.setVisibility(View.VISIBLE);
					tipView6.setVisibility(View.VISIBLE);
				} else {

					if (listener != null) {
						listener.onFocusLost();
					}
				}
			}
		});

		codeBox3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onBoxFocused(3);
					}

					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.GONE);
					tipView4.setVisibility(View.VISIBLE);
					tipView5.setVisibility(View.VISIBLE);
					tipView6.setVisibility(View.VISIBLE);
				} else {
					if (listener != null) {
						listener.onFocusLost();
					}
				}
			}
		});

		codeBox4.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onBoxFocused(4);
					}

					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.VISIBLE);
					tipView4.setVisibility(View.GONE);
					tipView5.setVisibility(View.VISIBLE);
					tipView6.setVisibility(View.VISIBLE);
				} else {
					if (listener != null) {
						listener.onFocusLost();
					}
				}
			}
		});

		codeBox5.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onBoxFocused(5);
					}

					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.VISIBLE);
					tipView4.setVisibility(View.VISIBLE);
					tipView5.setVisibility(View.GONE);
					tipView6.setVisibility(View.VISIBLE);
				} else {
					if (listener != null) {
						listener.onFocusLost();
					}
				}
			}
		});

		codeBox6.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onBoxFocused(6);
					}

					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.VISIBLE);
					tipView4.setVisibility(View.VISIBLE);
					tipView5.setVisibility(View.VISIBLE);
					tipView6.setVisibility(View.GONE);
				} else {
					if (listener != null) {
						listener.onFocusLost();
					}
				}
			}
		});

		// Each watcher gets the box to focus after a character and its own box number, both
		// 1-based; for example (3, 2) on box two moves focus to box three.
		codeBox1.addTextChangedListener(new CodeTextWatcher(2, 1));
		codeBox2.addTextChangedListener(new CodeTextWatcher(3, 2));
		codeBox3.addTextChangedListener(new CodeTextWatcher(4, 3));
		codeBox4.addTextChangedListener(new CodeTextWatcher(5, 4));
		codeBox5.addTextChangedListener(new CodeTextWatcher(6, 5));

		// 第6格特殊处理,后面没有输入框,输入后回调完整验证码
		codeBox6.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a length of exactly one counts as entry; clearing box six gives length zero
				// and this watcher then does nothing, so the delete handlers reset its line color
				// themselves.
				if (s.toString().length() == 1) {
					codeBox6.setBackgroundResource(R.drawable.shape_verificationcode_line_black);
					codeBox6.setTextColor(getResources().getColor(R.color.black));

					codeBox6.setEnabled(true);
					codeBox6.requestFocus();
					// Cursor position 1 is valid here because the text length was just checked to
					// be one.
					codeBox6.setSelection(1);

					String code = codeBox1.getText().toString()
							+ codeBox2.getText().toString()
							+ codeBox3.getText().toString()
							+ codeBox4.getText().toString()
							+ codeBox5.getText().toString()
							+ codeBox6.getText().toString();
					// The code is joined from all six boxes at this moment, so the string can be
					// shorter than six characters if an earlier box was cleared.
					if (listener != null) {
						listener.onCodeCompleted(code);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 删除键: 当前框为空时清空前一个框并聚焦到它
		codeBox2.setOnKeyListener(new BackspaceKeyListener(1, codeBox2));
		// The first argument is the 1-based number of the previous box, so box three's listener
		// clears and focuses box two.
		codeBox3.setOnKeyListener(new BackspaceKeyListener(2, codeBox3));
		codeBox4.setOnKeyListener(new BackspaceKeyListener(3, codeBox4));
		codeBox5.setOnKeyListener(new BackspaceKeyListener(4, codeBox5));
		// 第一个框按删除键时清空并保持焦点
		codeBox1.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Box one has no earlier box, so delete just clears it and keeps it enabled and
				// focused.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						codeBox1.setText("");
						focusBox(1);
						return true;
					}
				}
				return false;
			}
		});

		// 第6格特殊处理,因为第6格要在有数字的时候才删除,不然就删第5格的
		codeBox6.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						String codeNum = codeBox6.getText().toString().trim();

						// An empty box six means the last character sits in box five: box five is
						// cleared and focused and box six disabled. Otherwise only box six's own
						// character is removed, and focus stays there.
						if ("".equals(codeNum)) {
							codeBox5.setText("");
							focusBox(5);
							codeBox6.setEnabled(false);
						} else {
							codeBox6.setText("");
							codeBox6.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
						}

						// Every delete key-down is consumed here, so the box never deletes text
						// through the default key path; key-up and other keys return false and
						// pass on.
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * 聚焦到某一个框框上
	 * 
	 * @param order
	 *            从1开始的框框序号
	 */
	public void focusBox(int order) {
		// Only a box number from 1 to 6 matches; any other number leaves every box unchanged. The
		// box is enabled before requestFocus because a disabled box does not take focus.
		for (int i = 0; i < editTexts.size(); i++) {
			if (i == order - 1) {
				editTexts.get(i).setEnabled(true);
				editTexts.get(i).requestFocus();
				return;
			}
		}
	}

	/**
	 * Boxes two to six are reset first and box one last: each setText("") fires that box's
	 * watcher, which enables and focuses it, and the setEnabled(false) that follows disables it
	 * again, so box one ends as the only enabled and focused box.
	 */
	public void clearCodes() {
		codeBox2.setText("");
		codeBox2.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
		codeBox2.setEnabled(false);
		codeBox3.setText("");
		codeBox3.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
		codeBox3.setEnabled(false);
		codeBox4.setText("");
		codeBox4.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
		codeBox4.setEnabled(false);
		codeBox5.setText("");
		codeBox5.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
		codeBox5.setEnabled(false);
		codeBox6.setText("");
		codeBox6.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
		codeBox6.setEnabled(false);
		codeBox1.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
		codeBox1.setEnabled(true);
		codeBox1.setText("");
		codeBox1.requestFocus();

	}

	/**
	 * Replaces any earlier listener; passing null stops all callbacks.
	 */
	public void setEditoklistenner(OnCodeListener editoklistenner) {
		listener = editoklistenner;
	}

	/**
	 * 输入框文本变化监听器
	 * 
	 */
	public class CodeTextWatcher implements TextWatcher {

		/**
		 * Both are 1-based box numbers; index selects the box this watcher is attached to.
		 */
		private int nextIndex;
		private int index;

		/**
		 * @param nextIndex
		 *            输入后要聚焦的文本框序号
		 * @param index
		 *            当前文本框序号
		 */
		public CodeTextWatcher(int nextIndex, int index) {
			this.nextIndex = nextIndex;
			this.index = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A single character completes this box; anything else, such as the empty text left by
			// a delete or a longer pasted string, keeps the box gray and focused.
			if (s.toString().length() == 1) {
				editTexts.get(index - 1).setBackgroundResource(
						R.drawable.shape_verificationcode_line_black);

				editTexts.get(index - 1).setTextColor(
						getResources().getColor(R.color.black));

				focusBox(nextIndex);
				// The filled box is disabled only after the next box has focus, so focus moves
				// forward and does not fall back onto a disabled view.
				editTexts.get(index - 1).setEnabled(false);
			} else {
				editTexts.get(index - 1).setBackgroundResource(
						R.drawable.shape_verificationcode_line_gray);

				focusBox(index);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * 删除键监听: 当前框为空时清空前一个框并聚焦到它
	 * 
	 */
	public class BackspaceKeyListener implements OnKeyListener {

		/**
		 * index is the 1-based number of the box before editText, the box that delete walks back
		 * to.
		 */
		private int index;
		private EditText editText;

		/**
		 * @param index
		 *            需要聚焦的文本框的index
		 * @param et
		 *            当前文本框
		 */
		public BackspaceKeyListener(int index, EditText et) {
			this.index = index;
			editText = et;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Trimmed, so a box holding only spaces counts as empty. Clearing the previous
					// box fires its watcher, which grays it and focuses it before this box is
					// disabled.
					if ("".equals(editText.getText().toString().trim())) {
						editTexts.get(index - 1).setText("");
						focusBox(index);
						editText.setEnabled(false);
					}
					// A delete is consumed even when this box still has text, so that text stays
					// until the box is emptied another way.
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * Applies the same delete rules as the key listeners when called directly; order is a 1-based
	 * box number and must be 1 to 6, since other values reach editTexts.get outside the list.
	 */
	public void handleDelete(int order) {
		if (order == 1) {
			codeBox1.setText("");
			focusBox(1);
		} else if (order == editTexts.size()) {
			String codeNum = codeBox6.getText().toString().trim();
			if ("".equals(codeNum)) {
				codeBox5.setText("");
				focusBox(5);
				codeBox6.setEnabled(false);
			} else {
				codeBox6.setText("");
				codeBox6.setBackgroundResource(R.drawable.shape_verificationcode_line_gray);
			}
		} else {
			// As with the key listener, a middle box that still holds text is left unchanged by
			// this call.
			if ("".equals(editTexts.get(order - 1).getText().toString().trim())) {
				editTexts.get(order - 2).setText("");
				focusBox(order - 1);
				editTexts.get(order - 1).setEnabled(false);
			}
		}
	}

	public interface OnCodeListener {
		void onTipClick();

		void onCodeAreaClick();

		void onCodeCompleted(String code);

		/**
		 * index is 1-based, matching the box numbers used by focusBox.
		 */
		void onBoxFocused(int index);

		void onFocusLost();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.widget_layout_verificationcode;
	}

	@Override
	public void fillCodes(List<String> codes) {
		// The first empty box, checked from one to six, is where pasting starts; if all six hold
		// text the paste is ignored. For example, with boxes one and two filled, six pasted
		// characters go to boxes three to six only.
		if (TextUtils.isEmpty(codeBox1.getText().toString())) {
			List<EditText> editTextList1 = new ArrayList<EditText>();
			editTextList1.add(codeBox1);
			editTextList1.add(codeBox2);
			editTextList1.add(codeBox3);
			editTextList1.add(codeBox4);
			editTextList1.add(codeBox5);
			editTextList1.add(codeBox6);

			fillBoxes(editTextList1, codes, 6);
		} else if (TextUtils.isEmpty(codeBox2.getText().toString())) {
			List<EditText> editTextList2 = new ArrayList<EditText>();
			editTextList2.add(codeBox2);
			editTextList2.add(codeBox3);
			editTextList2.add(codeBox4);
			editTextList2.add(codeBox5);
			editTextList2.add(codeBox6);

			fillBoxes(editTextList2, codes, 5);
		} else if (TextUtils.isEmpty(codeBox3.getText().toString())) {
			List<EditText> editTextList3 = new ArrayList<EditText>();
			editTextList3.add(codeBox3);
			editTextList3.add(codeBox4);
			editTextList3.add(codeBox5);
			editTextList3.add(codeBox6);

			fillBoxes(editTextList3, codes, 4);
		} else if (TextUtils.isEmpty(codeBox4.getText().toString())) {
			List<EditText> editTextList4 = new ArrayList<EditText>();
			editTextList4.add(codeBox4);
			editTextList4.add(codeBox5);
			editTextList4.add(codeBox6);

			fillBoxes(editTextList4, codes, 3);
		} else if (TextUtils.isEmpty(codeBox5.getText().toString())) {
			List<EditText> editTextList5 = new ArrayList<EditText>();
			editTextList5.add(codeBox5);
			editTextList5.add(codeBox6);

			fillBoxes(editTextList5, codes, 2);
		} else if (TextUtils.isEmpty(codeBox6.getText().toString())) {
			List<EditText> editTextList6 = new ArrayList<EditText>();
			editTextList6.add(codeBox6);

			fillBoxes(editTextList6, codes, 1);
		}
	}

	public void fillBoxes(List<EditText> enabledEditTexts, List<String> codeList, int maxCount) {
		// At most maxCount entries are written, and each call passes the list size, so extra
		// entries are dropped and an empty list writes nothing. Each setText of one character
		// fires that box's watcher, which moves focus on, and filling box six triggers
		// onCodeCompleted.
		for (int i = 0; i < codeList.size(); i++) {
			if (i < maxCount) {
				enabledEditTexts.get(i).setText(codeList.get(i));
			} else {
				break;
			}
		}
	}

}
