/*
 * Turns calculator key presses into edits of an expression, shows it in an input field, and
 * evaluates it into a result view and an optional target view. The builder holds ASCII '*' and
 * '/', and refreshInput shows them as '×' and '÷' one character for one, so field selection
 * indices address the builder directly. Most insertion handlers first set the shared cursor field,
 * then call fixImplicitMultiply, closeBracket or insertFunction, which read and shift it.
 * insertText then edits at the field's selection, and refreshInput redraws the field and places
 * the caret.
 */
package app.calculator.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.collections.ArraysKt;
import app.tools.core.helpers.common.toast.ToastHelper;
import app.calc.util.CalcUtils;

import org.mariuszgromada.math.mxparser.mXparser;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.TrackEditText;

import java.util.Map;

public final class KeyboardController {
	public final Context context;
	public TextView targetView;

	/**
	 * When true, evaluation is skipped, the result and angle views are hidden, the calc key
	 * becomes an 'x' key, and the target receives the raw expression.
	 */
	public boolean displayOnly;
	public final ViewAction doneListener;
	public TextView angleModeView;
	public StringBuilder expression;
	/**
	 * Scratch index that fixImplicitMultiply, closeBracket and insertFunction read and shift, so
	 * handlers set it before calling them. Most set it to one before the caret; the simple-key and
	 * secondary handlers set it to the caret itself.
	 */
	public int cursor;
	public boolean animating;
	public CalcUtils engine;
	public TrackEditText inputField;
	public TextView resultView;
	public View headerView;
	public View hiddenPanel;
	public boolean evaluating;
	/**
	 * Raised by a long press, so that the click Android still delivers afterwards skips its
	 * insertion. The simple-key and prefix-function click handlers clear it again.
	 */
	public boolean suppressInput;
	public boolean autoClose = true;
	public boolean autoEvaluate = true;
	public boolean degreeMode;
	public boolean sumEnabled = true;
	public boolean useFieldText;
	public boolean singleView;
	public final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "e", "π", "x"};
	public final String[] operators = {"+", "-", "*", "/", "^", "%", "!"};
	/**
	 * The longest names, such as 'arcsin', have six letters, and functionNameLength and
	 * isFunctionAt read at most six.
	 */
	public final String[] functionNames = {"sin", "cos", "tg", "ctg", "arcsin", "arccos", "arctg", "arcctg", "log", "ln", "root", "abs", "round", "sqrt"};
	public final String[] constantNames = {"e", "π", "i", "x"};

	public KeyboardController(Context context, CalculatorView calculatorView) {
		expression = new StringBuilder();
		this.context = context;
		doneListener = view -> evaluateExpression();
		initViews(calculatorView);
	}

	public KeyboardController(Context context, final CalculatorKeyboardView keyboard, CalculatorView calculatorView, boolean displayOnly) {
		expression = new StringBuilder();
		this.context = context;
		this.displayOnly = displayOnly;

		// Pushes the result or expression to the target, then collapses the keyboard when
		// autoClose is set.
		doneListener = view -> {
			updateTargetView();
			if (autoClose)
				keyboard.collapse();
		};

		initViews(calculatorView);
	}

	public static void bindClickListeners(Map<String, ? extends View> viewMap,
	                                      ViewAction clickListener) {
		for (View view : viewMap.values())
			view.setOnClickListener(clickListener::apply);
	}

	/**
	 * Outside display-only mode, the target gets the result text when there is one, otherwise the
	 * expression, and its tag is set to the builder object itself. In display-only mode only the
	 * expression text is copied.
	 */
	public void updateTargetView() {
		if (targetView != null) {
			if (!displayOnly) {
				if (!TextUtils.isEmpty(resultView.getText()))
					targetView.setText(resultView
							.getText().toString());
				else if (expression != null)
					targetView.setText(expression.toString());
				if (expression != null)
				targetView.setTag(expression);
			} else if (expression != null)
				targetView.setText(expression.toString());
		} else {
			System.out.println("TargetView is null");
		}
	}

	public void clearExpression() {
		expression = new StringBuilder();
		CalcUtils.clearText(inputField);
		if (!displayOnly)
			resultView.setText("");
	}

	public final void evaluateExpression() {
		try {

			// An empty expression, or one with no operator, function name or constant (such as
			// '42'), has nothing to compute, so the result is cleared. The finally block still
			// runs after this return, so such a number can still reach the target.
			if (isPlainNumber(expression.toString()) || displayOnly) {
				if (resultView != null)
					CalcUtils.clearView(resultView);
				return;
			}

			evaluating = true;
			String expr = CalcUtils.insertImplicitMultiply(expression.toString());
			// Shortens exponents, so '1.2E+10' is shown as '1.2E10'.
			String result = CalcUtils.calculate(expr).replace("E+", "E");
			resultView.setText("NaN".equals(result) ? "" : engine.highlightTokens(result));
			// A "NaN" result clears the result view and is stored as the tag, so the finally block
			// below does not push it to the target.
			resultView.setTag(result);
			refreshInput(inputField.getSelectionStart());
			evaluating = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the early return and after a caught exception too. A result tag of 'NaN'
			// leaves the target unchanged.
			if (autoEvaluate && !displayOnly)
				if (resultView == null || resultView.getTag() == null || !"NaN".equals(resultView.getTag()))
					updateTargetView();
		}
	}

	/**
	 * The engine is created first because setUpLayout receives it, and the colour settings used
	 * later come from it.
	 */
	public final void initViews(CalculatorView calculatorView) {
		engine = new CalcUtils(context);
		calculatorView.setUpLayout(engine);

		inputField = calculatorView.inputField();

		{
			final Button clearButton = calculatorView.clearButton();
			headerView = calculatorView.inputLayout();
			hiddenPanel = calculatorView.hiderView();

			// Backspace. It deletes the selection if there is one; otherwise it removes an empty
			// bracket pair, the '(, 0)' part of a round template, a whole name ending at the
			// caret, or else one character. It then redraws with the caret at the new cursor.
			clearButton.setOnClickListener(v -> {
				try {
					if (!expression.toString().isEmpty()) {
						cursor = inputField.getSelectionStart();
						if (cursor < inputField.getSelectionEnd()) {
							expression.delete(cursor, inputField.getSelectionEnd());
						} else if (cursor < expression.length() && cursor - 1 >= 0 && expression.charAt(cursor - 1) == '(' &&
								expression.charAt(cursor) == ')') {
							// With the caret inside an empty pair, 'sin(|)' loses both brackets
							// and becomes 'sin|'. The next press removes 'sin' through
							// functionNameLength.
							expression.delete(--cursor, inputField.getSelectionEnd() + 1);
						} else if (cursor < expression.length() && cursor - 1 >= 0 && expression.charAt(cursor - 1) == '[' &&
								expression.charAt(cursor) == ']') {
							expression.delete(--cursor, inputField.getSelectionEnd() + 1);
						} else if (cursor + 4 <= expression.length() && cursor - 1 >= 0 && "(, 0)".equals(String.valueOf(expression.subSequence(cursor - 1, cursor + 4)))) {
							expression.delete(cursor - 1, cursor + 4);
							cursor--;
						} else if (cursor - 1 > 0 && !CalcUtils.isNumberString(String.valueOf(expression.charAt(cursor - 1)))) {

							final int len = functionNameLength(cursor - 1);
							if (len != -1) {
								expression.delete(cursor - len, cursor);
								cursor -= len;
							} else
								expression.delete(--cursor, inputField.getSelectionEnd());
						} else
							expression.delete(--cursor, inputField.getSelectionEnd());
						refreshInput(cursor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});

			// Empties the builder at once, then after 800 ms starts a 400 ms width animation on
			// the hidden panel. Returning false lets the ordinary click still fire, and that click
			// finds the expression empty and does nothing.
			clearButton.setOnLongClickListener(view -> {
				expression = new StringBuilder();
				ViewWidthAnimation animation = new ViewWidthAnimation(hiddenPanel, headerView,
						headerView.getWidth(), context);

				animation.setAnimationListener(new HideAnimationListener(this));
				animation.setDuration(400);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());

				new Handler().postDelayed(() -> {
					hiddenPanel.startAnimation(animation);
					hiddenPanel.setVisibility(View.VISIBLE);
				}, 800);

				return false;
			});
		}
		inputField.addTextChangedListener(new KeyboardTextWatcher(this));
		// The first non-null clipboard item goes through the builder and a redraw; later items are
		// inserted straight into the field. Afterwards the builder is rebuilt from the field text
		// with '×' and '÷' swapped back, and then re-evaluated.
		TrackEditText.ActionCallback pasteCallback = () -> {
			final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			final ClipData clipData = clipboardManager.getPrimaryClip();

			if (clipData != null) {
				boolean insertedItem = false;
				for (int i = 0; i < clipData.getItemCount(); i++) {
					CharSequence clipboardText = clipData.getItemAt(i).coerceToText(context);
					if (clipboardText instanceof Spanned)
						clipboardText = clipboardText.toString();
					if (clipboardText != null) {

						if (!insertedItem) {
							insertText(clipboardText.toString());
							insertedItem = true;
							// The selection start is read before the redraw, so the caret lands
							// after the pasted text.
							final int cursorPosition = inputField.getSelectionStart() + clipboardText.length();
							refreshInput(cursorPosition);
						} else
							inputField.getText().insert(inputField.getSelectionEnd(), clipboardText);
					}
				}
			}
			expression = new StringBuilder(String.valueOf(inputField.getText()).replaceAll("×", "*").replaceAll("÷", "/"));
			evaluateExpression();
		};
		try {
			inputField.pasteCallbacks.add(pasteCallback);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Cut copies from the builder, so the clipboard gets ASCII '*' and '/'. The field is
		// redrawn only if it no longer matches the builder.
		TrackEditText.ActionCallback cutCallback = () -> {
			engine.copyToClipboard(expression.substring(inputField.getSelectionStart(), inputField.getSelectionEnd()));
			expression.delete(inputField.getSelectionStart(), inputField.getSelectionEnd());
			evaluateExpression();

			if (!expression.toString().equals(String.valueOf(inputField.getText())))
				refreshInput(inputField.getSelectionStart());
		};
		try {
			inputField.cutCallbacks.add(cutCallback);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		inputField.setShowSoftInputOnFocus(false);

		{ //simple,bracer,prefixFun,prefixArcFun,const,complex,round,sum
			final Map<ExpressionFormat, Map<String, View>> modes = calculatorView.modeButtons();

			bindClickListeners(modes.get(ExpressionFormat.SIMPLE), view -> {
				if (!suppressInput) {
					cursor = inputField.getSelectionStart();
					// Bracket tags hold two symbols split by a newline. A click uses the first; a
					// long press, through onSecondaryClick, uses the second.
					String currentButton = view.getTag().toString();
					if ("(\n[".equals(currentButton) || ")\n]".equals(currentButton))
						currentButton = currentButton.substring(0, currentButton.indexOf('\n'));

					try {
						// Until the expression holds a digit, 'e', 'π' or 'x', every operator
						// except '-' is ignored. A leading minus is still allowed.
						if (!CalcUtils.containsAnyChar(expression.toString(), digits) && !"-".equals(currentButton) &&
								ArraysKt.contains(operators, currentButton))
							return;

						// Steps back so closeBracket inspects the character before the caret, and
						// restores the cursor if no ')' was added. On empty input this gives '()'
						// with the caret at -1 + 2 = 1, between the brackets; after '2' it gives
						// '2*(|)'.
						if ("(".equals(currentButton)) {
							--cursor;
							currentButton = closeBracket(currentButton);
							if (!currentButton.contains(")")) ++cursor;
						}

						else if (cursor - 1 >= 0 && ArraysKt.contains(operators, currentButton) && ArraysKt.contains(operators, String.valueOf(expression.charAt(cursor - 1))) &&
								(!"-".equals(currentButton) || expression.charAt(cursor - 1) == '-') && expression.charAt(cursor - 1) != '^' && expression.charAt(cursor - 1) != '!')
							if (cursor - 2 >= 0 && ArraysKt.contains(operators, String.valueOf(expression.charAt(cursor - 2)))) {
								// An operator typed after another replaces it, except after '^' or
								// '!', and '-' only replaces a '-'. Two trailing operators go
								// together: '5*-' plus '+' gives '5+', while '5*' plus '-' gives
								// '5*-'.
								expression.delete(cursor - 2, cursor);
								inputField.setSelection(cursor - 2);
								cursor -= 2;
							} else {
								expression.delete(cursor - 1, cursor);
								inputField.setSelection(--cursor);
							}

						else if (".".equals(currentButton)) {

							// Walks left over the current number. If it stops on a '.', the number
							// already has a point and nothing is inserted; an index error counts
							// as no point.
							int i = cursor - 1;
							boolean hasPoint = false;

							try {
								for (; CalcUtils.isNumberString(String.valueOf(expression.charAt(i))); i--)
									if (i <= 0) {
										i--;
										break;
									}

								if (expression.charAt(i) == '.') hasPoint = true;
							} catch (Exception e) {
								hasPoint = false;
							}
							// Otherwise, after an operator or bracket or on empty input, a leading
							// zero is added: '3+' plus '.' gives '3+0.'.
							if (hasPoint)
								currentButton = "";
							else if (cursor > 0 && (ArraysKt.contains(operators, String.valueOf(expression.charAt(cursor - 1))) || expression.charAt(cursor - 1) == '(' ||
									expression.charAt(cursor - 1) == ')' || expression.charAt(cursor - 1) == '[') ||
									expression.length() == 0)
								currentButton = "0.";
						} else if (ArraysKt.contains(digits, currentButton) && cursor > 0) {
							// An operand typed right after ')', '!' or a constant gets an explicit
							// '*': '(2)' plus '3' gives '(2)*3'.
							if (!ArraysKt.contains(operators, String.valueOf(expression.charAt(cursor - 1))) &&
									(expression.charAt(cursor - 1) == ')' || expression.charAt(cursor - 1) == '!' ||
											ArraysKt.contains(constantNames, String.valueOf(expression.charAt(cursor - 1)))))
								currentButton = "*" + currentButton;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					insertText(currentButton);
					final int cursorPosition = cursor + currentButton.length();
					refreshInput(cursorPosition);
				}
				suppressInput = false;
			});

			bindLongClickListeners(modes.get(ExpressionFormat.BRACERS), this::onSecondaryClick);

			bindClickListeners(modes.get(ExpressionFormat.PREFIX_FUNCTIONS), view -> {
				if (!suppressInput) {
					cursor = inputField.getSelectionStart() - 1;
					String currentButton = view.getTag().toString();
					if (currentButton.indexOf('\n') > 0)
						currentButton = currentButton.substring(0, currentButton.indexOf('\n'));
					insertFunction(currentButton);
				}
				suppressInput = false;
			});

			// Inserts 'arc' plus the tag up to its last newline.
			bindLongClickListeners(modes.get(ExpressionFormat.PREFIX_A_FUNCTIONS), this::onArcFunctionClick);

			bindClickListeners(modes.get(ExpressionFormat.CONSTANTS), this::onConstantClick);

			bindClickListeners(modes.get(ExpressionFormat.COMPLEX), this::onIndexedFunctionClick);

			// With the caret at 0, this inserts 'round(, 0)' and puts the caret at -1 + 10 - 3 =
			// 6, right after 'round('. From there, backspace removes '(, 0)' as a unit.
			bindClickListeners(modes.get(ExpressionFormat.ROUND), view -> {
				cursor = inputField.getSelectionStart() - 1;
				final String function = fixImplicitMultiply("round(, 0)");
				insertText(function);
				final int cursorPosition = cursor + function.length() - 3;
				refreshInput(cursorPosition);
			});

			bindClickListeners(modes.get(ExpressionFormat.SUM), view -> {
				cursor = inputField.getSelectionStart() - 1;
				// When "[" already follows the caret only "Σ" is added and the caret goes after it;
				// otherwise the full template goes in. With the caret at 0 it lands at -1 + 8 - 3 =
				// 4, after "Σ[i,".
				final String function =
						((cursor + 1) < expression.length() && expression.charAt(cursor + 1) == '[') ? "Σ" : "Σ[i,,]()";
				ToastHelper.show(context, "Σ[i," + context.getString(R.string.ot_rand) + "," + context.getString(R.string.do_rand)
						+ "](" + context.getString(R.string.expression) + ")");

				final String fixedFunction = fixImplicitMultiply(function);
				insertText(fixedFunction);
				final int cursorPosition = cursor + fixedFunction.length() + ("Σ".equals(function) ? 1 : -3);
				refreshInput(cursorPosition);
			});

			final Map<String, View> sides = calculatorView.sideButtons();
			// Moves the caret one place. At either end setSelection throws and the press is
			// ignored.
			sides.get("Left").setOnClickListener(view -> {
				try {
					inputField.setSelection(inputField.getSelectionStart() -1);
				} catch (Exception ignored) {

				}
			});

			sides.get("Right").setOnClickListener(view -> {
				try {
					inputField.setSelection(inputField.getSelectionStart() +1);
				} catch (Exception ignored) {

				}
			});
			final Button buttonCalc = (Button) sides.get("Calc");
			if (!displayOnly) {
				// Needs text in both views; the animating flag blocks a second start while one run
				// is in progress.
				buttonCalc.setOnClickListener(view -> {
					if (!TextUtils.isEmpty(inputField.getText()) && !TextUtils.isEmpty(resultView.getText()) && !animating) {
						animating = true;
						Animation goneAnim = AnimationUtils.loadAnimation(context, R.anim.go_up);
						inputField.startAnimation(goneAnim);

						ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), engine.settings.getOutputColor(), engine.settings.getInputColor());
						colorAnimation.addUpdateListener(valueAnimator -> resultView.setTextColor((int) valueAnimator.getAnimatedValue()));
						colorAnimation.setDuration(context.getResources().getInteger(R.integer.anim_duration_calc));

						float y = resultView.getY();
						ValueAnimator positionAnimation = ValueAnimator.ofFloat(y, inputField.getY());
						positionAnimation.addUpdateListener(valueAnimator -> resultView.setY((float) valueAnimator.getAnimatedValue()));
						positionAnimation.setDuration(context.getResources().getInteger(R.integer.anim_duration_calc));

						float scaleX = resultView.getScaleX();
						float scaleY = resultView.getScaleY();

						ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(scaleX, 1);
						scaleXAnimator.addUpdateListener(valueAnimator -> resultView.setScaleX((float) valueAnimator.getAnimatedValue()));
						scaleXAnimator.setDuration(context.getResources().getInteger(R.integer.anim_duration_calc));

						ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(scaleY, 1);
						scaleYAnimator.addUpdateListener(valueAnimator -> resultView.setScaleY((float) valueAnimator.getAnimatedValue()));
						scaleYAnimator.setDuration(context.getResources().getInteger(R.integer.anim_duration_calc));

						colorAnimation.start();
						positionAnimation.start();
						scaleXAnimator.start();
						scaleYAnimator.start();

						// Fires 20 ms after the animations' duration. It makes the simplified
						// result the new expression, then restores the result view's colour, scale
						// and position for reuse.
						new Handler().postDelayed(() -> {
							expression = new StringBuilder(CalcUtils.simplifyExpression(resultView.getText().toString()));
							refreshInput(expression.length());
							if (!displayOnly)
								resultView.setText("");
							resultView.setTextColor(engine.settings.getOutputColor());
							resultView.setScaleX(scaleX);
							resultView.setScaleY(scaleY);
							resultView.setY(y);
							animating = false;
						}, context.getResources().getInteger(R.integer.anim_duration_calc) + 20);
					}
				});
			}else {
				// In display-only mode the calc key becomes an 'x' key, and its tag feeds
				// onConstantClick.
				buttonCalc.setText("x");
				buttonCalc.setTag("x");
				buttonCalc.setOnClickListener(this::onConstantClick);
			}
			sides.get("Done").setOnClickListener(doneListener::apply);
		}
		CalcUtils.setTextColors(engine.settings.getInputColor(), inputField);
		refreshInput(cursor);

		angleModeView = calculatorView.degreesButton();

		resultView = calculatorView.resultView();
		if (!displayOnly) {
			CalcUtils.setTextColors(engine.settings.getOutputColor(), resultView);
			angleModeView.setOnClickListener(view -> {
				// The mode is switched in mXparser as well, then the expression is re-evaluated so
				// the result reflects it.
				degreeMode = !degreeMode;
				if (degreeMode) {
					angleModeView.setText("DEG");
					mXparser.setDegreesMode();
				} else {
					angleModeView.setText("RAD");
					mXparser.setRadiansMode();
				}
				evaluateExpression();
			});
		}else {
			CalcUtils.setVisibilities(View.GONE, resultView, angleModeView);
			// Display-only layout: a 64 dp header, with the field pinned to its bottom under a 24
			// dp top margin and 24 sp text.
			headerView.getLayoutParams().height =CalcUtils.dpToPx(64);
			((ConstraintLayout.LayoutParams) inputField.getLayoutParams()).topMargin = CalcUtils.dpToPx(24);
			((ConstraintLayout.LayoutParams) inputField.getLayoutParams()).bottomToBottom = headerView.getId();
			inputField.setTextSize(24);
		}
	}

	/**
	 * Unless an empty '()' already follows the caret, the name gets '(' and goes through
	 * closeBracket. Empty input gives 'sin()' with the caret at -1 + 5 = 4, inside the brackets.
	 * '|5' gives 'sin(5' with the caret at 0 + 4 = 4. '|()' inserts only 'sin', and cursor += 2
	 * puts the caret inside the existing pair.
	 */
	public final void insertFunction(String currentButton) {
		if (!(cursor + 3 <= expression.length() && cursor + 3 <= expression.length() && "()".equals(expression.substring(cursor + 1, cursor + 3))))
			currentButton = closeBracket(currentButton + "(");
		insertText(currentButton);
		if (currentButton.charAt(currentButton.length() - 1) == '(') ++cursor;
		else if (Character.isLetter(currentButton.charAt(currentButton.length() - 1))) cursor += 2;
		final int cursorPosition = cursor + currentButton.length();
		refreshInput(cursorPosition);
	}

	/**
	 * Reads up to six letters forward and reports whether that exact run is a function or constant
	 * name: 'sin(' matches, 'sinx' does not.
	 */
	public final boolean isFunctionAt(int position) {
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			if (position + i >= expression.length()) break;
			if (!Character.isLetter(expression.charAt(position + i))) break;
			name.append(expression.charAt(position + i));
		}
		return ArraysKt.contains(functionNames, name.toString()) || ArraysKt.contains(constantNames, name.toString());
	}

	/**
	 * The caret index must fit the redrawn text. Otherwise setSelection throws, and the error is
	 * logged after the text is already set.
	 */
	public final void refreshInput(int cursorPosition) {
		try {
			inputField.setText(expression.toString().replaceAll("\\*", "×").replaceAll("/", "÷"));
			inputField.setSelection(cursorPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cursor must index the character just before the insertion point. A '*' is put in front when
	 * that character is, for example, a digit or ')', and not an operator, a name end, a bracket,
	 * a comma or a space.
	 */
	public final String fixImplicitMultiply(String function) {
		if (cursor < expression.length() && cursor >= 0 && !ArraysKt.contains(operators, String.valueOf(expression.charAt(cursor))) &&
				functionNameLength(cursor) == -1 && expression.charAt(cursor) != '(' && expression.charAt(cursor) != '[' &&
				expression.charAt(cursor) != ']' && expression.charAt(cursor) != ',' && expression.charAt(cursor) != ' ')
			function = "*" + function;
		try {
			// When the text ends in ')' or a constant and an operand follows the caret, '*' is
			// appended and cursor drops by one. The caller's cursor-plus-length arithmetic then
			// leaves the caret before that '*'. With nothing after the caret, charAt throws and no
			// '*' is added.
			if (function.charAt(function.length() - 1) == ')' || ArraysKt.contains(constantNames, String.valueOf(function.charAt(function.length() - 1))))
				if (CalcUtils.isNumberString(String.valueOf(expression.charAt(cursor + 1))) || isFunctionAt(cursor + 1) ||
						ArraysKt.contains(constantNames, String.valueOf(expression.charAt(cursor + 1)))) {
					function += "*";
					--cursor;
				}
		} catch (Exception e) {
			System.out.println("After * " + e);
			e.printStackTrace();
		}
		return function;
	}

	public final void onArcFunctionClick(View view) {
		cursor = inputField.getSelectionStart() - 1;
		String currentButton = view.getTag().toString();
		insertFunction("arc" + currentButton.substring(0, currentButton.lastIndexOf('\n')));
	}

	/**
	 * Empty counts as plain. Any operator, function name or constant anywhere makes the text
	 * non-plain, so '-3' and '2e' are evaluated while '12.5' is not.
	 */
	public final boolean isPlainNumber(String source) {
		if (source.isEmpty()) return true;
		for (String operator : operators)
			if (source.contains(operator)) return false;
		for (String functionName : functionNames)
			if (source.contains(functionName)) return false;
		for (String aConst : constantNames)
			if (source.contains(aConst)) return false;
		return true;
	}

	/**
	 * The +1 offsets cursor being one before the caret. After '2' (cursor 0), 'π' becomes '*π',
	 * giving '2*π' with the caret at 0 + 2 + 1 = 3.
	 */
	public final void onConstantClick(View view) {
		cursor = inputField.getSelectionStart() - 1;
		final String constant = fixImplicitMultiply(view.getTag().toString());
		insertText(constant);
		final int cursorPosition = cursor + constant.length() + 1;
		refreshInput(cursorPosition);
	}

	/**
	 * Edits at the field's selection, not at cursor, replacing any selected text. An out-of-range
	 * selection is logged and leaves the builder unchanged.
	 */
	public final void insertText(String text) {
		try {
			expression.replace(inputField.getSelectionStart(), inputField.getSelectionEnd(), text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * closeBracket usually turns the text into tag + '[]()'. With the caret at 0 and a tag of
	 * length L, the caret lands at -1 + L + 4 - 2 = L + 1, between the square brackets.
	 */
	public final void onIndexedFunctionClick(View view) {
		cursor = inputField.getSelectionStart() - 1;
		String function = view.getTag().toString() + "[](";
		function = closeBracket(function);
		insertText(function);
		final int cursorPosition = cursor + function.length() - 2;
		refreshInput(cursorPosition);
	}


	/**
	 * Returning false lets the click listener still run, and suppressInput tells it to skip once.
	 */
	public final void bindLongClickListeners(Map<String, ? extends View> viewMap, ViewAction clickListener) {
		for (View v : viewMap.values())
			v.setOnLongClickListener(view -> {
				suppressInput = true;
				clickListener.apply(view);
				return false;
			});
	}

	/**
	 * Walks left over at most six letters and reverses them. It returns the count if they exactly
	 * match a name, else -1: from the last index of '2sin' it returns 3, of 'xsin' -1.
	 */
	public final int functionNameLength(int availableStart) {
		final StringBuilder availableName = new StringBuilder();
		int i = 0;
		for (; i < 6; i++) {
			if (availableStart - i < 0) break;
			if (!Character.isLetter(expression.charAt(availableStart - i))) break;
			availableName.append(expression.charAt(availableStart - i));
		}
		availableName.reverse();
		if (ArraysKt.contains(functionNames, availableName.toString()) || ArraysKt.contains(constantNames, availableName.toString()))
			return i;
		else
			return -1;
	}

	/**
	 * If a digit or constant follows the caret, the bracket stays open so that it wraps that
	 * operand; otherwise ')' is appended.
	 */
	public final String closeBracket(String function) {
		try {
			if (cursor + 1 < expression.length() && (Character.isDigit(expression.charAt(cursor + 1)) || ArraysKt.contains(constantNames, String.valueOf(expression.charAt(cursor + 1)))))
				function = fixImplicitMultiply(function);
			else
				function = fixImplicitMultiply(function + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return function;
	}

	/**
	 * Inserts the tag's part after the first newline, with the caret after it. A tag without a
	 * newline is inserted whole.
	 */
	public final void onSecondaryClick(View view) {
		cursor = inputField.getSelectionStart();
		String currentButton = view.getTag().toString();
		currentButton = currentButton.substring(currentButton.indexOf('\n') + 1);
		insertText(currentButton);
		final int cursorPosition = cursor + currentButton.length();
		refreshInput(cursorPosition);
	}
}
