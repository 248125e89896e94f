/*
 * Collects the app's shared helpers, grouped as numeric tolerance and fraction helpers, expression
 * rewriting and evaluation, and Android view, theme, clipboard and ad helpers. Instance methods
 * read the Context and SettingsManager built in the constructor, while the static ones stand
 * alone. Expression text flows through insertImplicitMultiply, which calls simplifyExpression
 * first, and formatExpression wraps both before lowercasing and renaming operators. calculate and
 * evaluateOrKeep swap display symbols for mXparser names and evaluate. The fraction formatters
 * combine isDivisible, gcdOfIntegers and toNumber, and toNumber rounds through roundToPlaces.
 */
package app.calc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.parse.EvalContext;
import app.util.parse.ExpressionException;
import app.tools.core.helpers.common.toast.ToastHelper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.Function;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Final holder of helpers; a new instance is needed for the settings-dependent methods, since each
 * constructor call builds its own SettingsManager from the given context.
 */
@SuppressWarnings("WeakerAccess")
public final class CalcUtils
{
	public final Context context;
	public final SettingsManager settings;

	/**
	 * Built from a string so every listed digit is kept; a double literal would hold only about 16
	 * significant digits.
	 */
	public final static BigDecimal pi = new BigDecimal("3.14159265358979323846264338327950288419716939937510582097494459230781640628620899862803482534211706798214808651");

	public CalcUtils(Context context)
	{
		this.context = context;
		settings = new SettingsManager(context);
	}

	/**
	 * Uses an absolute tolerance of 1e-12, not a relative one, so from about 1e4 upward, where the
	 * spacing between doubles passes 1e-12, this is effectively exact equality.
	 */
	public static boolean approxEquals(double a, double b)
	{
		return Math.abs(a - b) <= 1e-12;
	}

	/**
	 * Only the upper bound is checked, so any negative value also passes; gcdOfIntegers takes
	 * absolute values before calling it.
	 */
	public static boolean isNearZero(double a)
	{
		return a <= 1e-12;
	}

	/**
	 * Decides from the decimal text alone: a string without a point, including exponent forms such
	 * as 1E+3, is whole. Otherwise trailing zeros are stripped, e.g. "12.00" reaches the point and
	 * becomes "12" (whole), while "12.500" stops at "5" and stays fractional.
	 */
	public static boolean isWholeDecimal(BigDecimal value)
	{
		String str = value.toString();
		if (!str.contains(".")) {
			return true;
		}
		int index = str.length();
		// strip trailing zeros, and the point itself if nothing remains after it
		do {
			index--;
			if (index < 0) {
				return !str.contains(".");
			}

			// Reaching the point means every digit after it was zero, so dropping the point leaves
			// an integer string.
			if (str.charAt(index) == '.') {
				str = str.substring(0, index);
				return !str.contains(".");
			}
		} while (str.charAt(index) == '0');

		// index now sits on the last nonzero digit; the cut keeps it and drops only the zeros
		// after it.
		index++;
		str = str.substring(0, index);

		return !str.contains(".");
	}

	/**
	 * Crops to the bounding box of pixels whose ARGB value is not 0, i.e. not fully transparent
	 * black. Each of the four scans starts inside the bounds already found. A bitmap with no such
	 * pixel keeps its defaults and comes back at full size.
	 */
	public static Bitmap trimBitmap(Bitmap bmp) {
		int imgHeight = bmp.getHeight();
		int imgWidth  = bmp.getWidth();
		int smallX=0;
		int largeX=imgWidth;
		int smallY=0;
		int largeY=imgHeight;

		// Copies all pixels once in row-major order, so pixel (x, y) sits at index imgWidth * y +
		// x.
		int[] pixels=new int[imgWidth * imgHeight];
		bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

		// Column-by-column scan from the left: the first column holding any non-zero pixel gives
		// the left edge.
		outerloop1:
		for (int i = 0; i < bmp.getWidth(); ++i) {
			for (int j = 0; j < bmp.getHeight(); ++j) {
				if (pixels[imgWidth * j + i] != 0) {
					smallX = i;
					break outerloop1;
				}
			}
		}

		// Row-by-row scan from the top, limited to columns from the left edge onward, gives the
		// top edge.
		outerloop2:
		for (int i = 0; i < bmp.getHeight(); ++i) {
			for (int j = smallX; j < bmp.getWidth(); ++j) {
				if (pixels[imgWidth * i + j] != 0) {
					smallY = i;
					break outerloop2;
				}
			}
		}

		// Scans columns from the right; largeX is stored one past the last filled column, so it is
		// an exclusive bound.
		outerloop3:
		for (int i = bmp.getWidth() - 1; i >= smallX; --i) {
			for (int j = bmp.getHeight() - 1; j >= smallY; --j) {
				if (pixels[imgWidth * j + i] != 0) {
					largeX = i + 1;
					break outerloop3;
				}
			}
		}

		// Scans rows from the bottom; largeY is likewise exclusive, so the width and height below
		// need no +1.
		outerloop4:
		for (int i = bmp.getHeight() - 1; i >= smallY; --i) {
			for (int j = bmp.getWidth() - 1; j >= smallX; --j) {
				if (pixels[imgWidth * i + j] != 0) {
					largeY = i + 1;
					break outerloop4;
				}
			}
		}

		return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX,
				largeY - smallY);
	}

	/**
	 * Euclid's algorithm on decimals with a 0.001 stopping tolerance. For example, (1.5, 0.6)
	 * leaves remainder 0.3, then (0.6, 0.3) leaves 0, so 0.3 is returned. Both inputs are made
	 * positive and ordered larger-first before each step.
	 */
	public static BigDecimal gcdDecimal(BigDecimal a, BigDecimal b) {
		a = a.abs();
		b = b.abs();

		if (a.compareTo(b) < 0) {
			BigDecimal swap = a;
			a = b;
			b = swap;
		}

		// A remainder below 0.001 counts as zero, which ends the recursion even when
		// floating-point residue keeps the true remainder from reaching 0.
		if (b.abs().compareTo(BigDecimal.valueOf(0.001)) < 0) {
			return a;
		} else {
			return gcdDecimal(b, a.remainder(b));
		}
	}

	/**
	 * GCD for values that are whole within the isWhole tolerance; any non-whole input gives 1, so
	 * callers building fractions then divide by 1 and leave the numbers unreduced.
	 */
	public static double gcdOfIntegers(double a, double b)
	{
		if (!isWhole(a) || !isWhole(b)) {
			return 1;
		}

		a = Math.abs(a);
		b = Math.abs(b);

		while (true) {
			if (isNearZero(a)) {
				return b;
			}

			if (isNearZero(b)) {
				return a;
			}

			// Equal values are their own GCD; without this check the modulo below would produce 0
			// for one side anyway, but returning here ends sooner.
			if (approxEquals(a, b)) {
				return a;
			}

			// Rounds before taking the remainder so near-integers such as 11.9999999999999 act as
			// 12. Example (12, 18): b becomes 18 % 12 = 6, then a becomes 12 % 6 = 0, and 6 is
			// returned.
			if (a > b) {
				a = Math.round(a) % Math.round(b);
			} else if (a < b) {
				b = Math.round(b) % Math.round(a);
			}
		}
	}

	/**
	 * Scales, rounds to a long, then divides back with BigDecimal to avoid a second binary
	 * rounding, e.g. (3.14159, 2) gives 314 / 100 = 3.14. A large number times the power can
	 * exceed the long range and get clamped by Math.round.
	 */
	public static double roundToDigits(double number, int decimalPlaces)
	{
		double power = Math.pow(10, decimalPlaces);
		long rounded = Math.round(number * power);

		return BigDecimal.valueOf(rounded)
							   .divide(BigDecimal.valueOf(power), 80, RoundingMode.HALF_UP)
							   .doubleValue();
	}

	/**
	 * Returns an empty string for values within 1e-12 of 1, so a coefficient of one is omitted
	 * when text is built; otherwise it gives the toNumber text, such as "2.5" or "3".
	 */
	public static String formatNumber(double d)
	{
		if (approxEquals(d, 1)) {
			return "";
		} else {
			return toNumber(d).toString();
		}
	}

	/**
	 * Rounds to 12 places and returns a Long when the result is whole, so printing gives "3"
	 * instead of "3.0". For example 2.9999999999999996 rounds to 3.0 and becomes 3L.
	 */
	public static Number toNumber(double d)
	{
		double roundedDouble = roundToPlaces(d, 12);

		if (isDivisible(roundedDouble, 1)) {
			return (long) roundedDouble;
		}

		return roundedDouble;
	}

	/**
	 * Rounds by formatting to text and parsing it back.
	 */
	public static double roundToPlaces(double value, int places)
	{
		// String.format uses the default locale, which can print a comma as the decimal separator;
		// it is replaced so parseDouble accepts it.
		String str = String.format("%." + places + "f", value);
		return Double.parseDouble(str.replace(",", "."));
	}

	/**
	 * Remainder-based test with the 1e-12 tolerance. For example 7.5 % 2.5 is 0, so it is true. A
	 * zero divisor yields NaN, which fails the comparison and returns false.
	 */
	public static boolean isDivisible(double a, double b)
	{
		return Math.abs(a % b) <= 1e-12;
	}

	/**
	 * Compares the truncated value with the value rounded to 13 places, e.g. 5.0000000000001 gives
	 * 5 versus 5.0000000000001, a difference of 1e-13, so it is whole. NaN rounds to NaN and
	 * always fails.
	 */
	public static boolean isWhole(double d)
	{
		return approxEquals((long) d, roundToPlaces(d, 13));
	}

	/**
	 * Yields "" for equal values, the plain quotient when it divides evenly, otherwise a
	 * parenthesised reduced fraction, e.g. (4, 6) becomes "(2/3)".
	 */
	public static String ratioAsFraction(double firstNum, double secondNum)
	{
		if (approxEquals(firstNum, secondNum)) {
			return "";
		}

		if (isDivisible(firstNum, secondNum)) {
			return String.valueOf(toNumber(firstNum / secondNum));
		}

		return "(" + toNumber(firstNum / gcdOfIntegers(firstNum, secondNum)) + "/" + toNumber(secondNum / gcdOfIntegers(firstNum, secondNum)) + ")";
	}

	/**
	 * Recursive Euclid on doubles: the arguments are swapped so the larger comes first, and it
	 * stops when the smaller falls below 0.001.
	 */
	public static double gcd(double a, double b)
	{
		a = Math.abs(a);
		b = Math.abs(b);

		if (a < b) {
			return gcd(b, a);
		}

		if (Math.abs(b) < 0.001) {
			return a;
		} else {
			return gcd(b, a % b);
		}
	}

	/**
	 * Like ratioAsFraction but without the equal-values case or parentheses: (6, 3) gives "2" and
	 * (4, 6) gives "2/3".
	 */
	public static String divisionAsFraction(double firstNum, double secondNum)
	{
		if (isDivisible(firstNum, secondNum)) {
			return String.valueOf(toNumber(firstNum / secondNum));
		}

		return toNumber(firstNum / gcdOfIntegers(firstNum, secondNum)) + "/" +
					   toNumber(secondNum / gcdOfIntegers(firstNum, secondNum));
	}

	/**
	 * Builds the denominator from the digit count of the fractional part's decimal text. For
	 * example 2.75 gives fraction 0.75 with text "0.75", so two digits and a denominator of 100;
	 * 75/100 reduces by 25 to 3/4, giving "(2+3/4)".
	 */
	public static String toFractionString(double number)
	{
		long wholePart = (long) number;
		double fractionalPart = number - wholePart;
		String fractionalPartStr = fractionalPart + "";

		if (fractionalPart != 0) {
			// Subtracting 2 skips the leading "0." of the text; the count depends on
			// Double.toString, which switches to exponent form for very small fractions.
			long fractionalPartLength = fractionalPartStr.length() - 2;

			StringBuilder denominator = new StringBuilder("1");
			for (long l = 0; l < fractionalPartLength; ++l) {
				denominator.append("0");
			}

			long denominatorNumber = Long.parseLong(denominator.toString());
			// Casting truncates, so a product that lands just below a whole number loses one unit.
			long numerator = (long) (fractionalPart * denominatorNumber);

			long newNumerator = (long) (numerator / gcdOfIntegers(numerator, denominatorNumber));
			long newDenominator = (long) (denominatorNumber / gcdOfIntegers(numerator, denominatorNumber));

			return "(" + (wholePart == 0 ? "" : wholePart + "+") + newNumerator + "/" + newDenominator + ")";
		} else {
			return wholePart + "";
		}
	}

	/**
	 * Accepts whatever Double.parseDouble accepts, which includes forms such as "NaN", "Infinity"
	 * and a trailing d or f suffix.
	 */
	public static boolean isNumberString(String str)
	{
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}

	public static boolean isIntegerString(String str)
	{
		try {
			Integer.parseInt(str);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Copies the view's text with display symbols rewritten into parser syntax; the toast still
	 * shows the text as displayed. Nothing happens for empty text, and the cast requires a
	 * TextView.
	 */
	public void copyViewText(View view) {
		TextView viewWithText = (TextView) view;

		if (!TextUtils.isEmpty(viewWithText.getText())) {
			String expression = viewWithText.getText().toString();

			expression = expression.replace("√", "sqrt");
			expression = expression.replace("²", "^2");
			expression = expression.replace("³", "^3");

			copyToClipboard(expression);
			ToastHelper.show(context, context.getString(R.string.skopirovano) + ": " + viewWithText.getText().toString());
		}
	}

	/**
	 * Copies the text, then shows a confirmation toast that includes the copied text only when
	 * showText is true.
	 */
	public void copyWithToast(String text, boolean showText) {
		copyToClipboard(text);

		if (showText) {
			ToastHelper.show(context, context.getString(R.string.skopirovano) + ": " + text);
		} else {
			ToastHelper.show(context, context.getString(R.string.skopirovano));
		}
	}

	/**
	 * Stores the text as the primary clip with an empty label, replacing whatever the clipboard
	 * held.
	 */
	public void copyToClipboard(String text)
	{
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData clip = ClipData.newPlainText("", text);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * Sets the app-wide night mode from the settings, then maps the stored colour name to a NoBar
	 * theme. The theme reaches only views inflated after this call.
	 */
	public void applyThemeNoBar() {
		String setting = settings.getColorName();
		boolean isNight = settings.isDarkMode();
		int defaultColor = 2;

		// 2 turns night mode on, 1 turns it off
		if (isNight) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		}
		else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}

		// An empty colour name skips both switches, so no theme is set and the context keeps its
		// current one; an unrecognised non-empty name falls to the cyan default.
		if (!TextUtils.isEmpty(setting)) {
			switch (setting) {
				case "Green":
					defaultColor = 0;
					break;
				case "Pink":
					defaultColor = 1;
					break;
				case "Red":
					defaultColor = 2;
					break;
				case "Yellow":
					defaultColor = 3;
					break;
				case "Orange":
					defaultColor = 4;
					break;
				case "DeepBlue":
					defaultColor = 5;
					break;
				case "Purple":
					defaultColor = 6;
					break;
				case "Indigo":
					defaultColor = 7;
					break;
				case "Grey":
					defaultColor = 8;
					break;
				case "Teal":
					defaultColor = 9;
					break;
				case "Brown":
					defaultColor = 10;
					break;
				default:
					defaultColor = -1;
					break;
			}

			switch (defaultColor) {
				case 0:

					context.setTheme(R.style.AppThemeGreenNoBar);
					break;
				case 1:
					context.setTheme(R.style.AppThemePinkNoBar);
					break;
				case 2:
					context.setTheme(R.style.AppThemeRedNoBar);
					break;
				case 3:
					context.setTheme(R.style.AppThemeYellowNoBar);
					break;
				case 4:
					context.setTheme(R.style.AppThemeOrangeNoBar);
					break;
				case 5:
					context.setTheme(R.style.AppThemeBlackNoBar);
					break;
				case 6:
					context.setTheme(R.style.AppThemePurpleNoBar);
					break;
				case 7:
					context.setTheme(R.style.AppThemeIndigoNoBar);
					break;
				case 8:
					context.setTheme(R.style.AppThemeGreyNoBar);
					break;
				case 9:
					context.setTheme(R.style.AppThemeTurquoseNoBar);
					break;
				case 10:
					context.setTheme(R.style.AppThemeBrownNoBar);
					break;
				default:
					context.setTheme(R.style.AppThemeCyanNoBar);
					break;
			}
		}
	}

	/**
	 * Clears the hints only when the hints setting is off; otherwise the views are left untouched.
	 */
	public void clearHints(TextView... views) {
		if (!settings.isHintsEnabled()) {
			for(TextView view : views) {
				view.setHint("");
			}
		}
	}

	public static void setupActionBar(ActionBar actionBar, String title) {
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(title);
		}
	}

	/**
	 * Colours exponent notation such as "E-05" or "E12" in the input colour. The same positions
	 * are marked on a copy of the text, origText, and each handled 'E' is lowercased there so the
	 * next indexOf finds the following occurrence; lowercasing keeps the length, so positions in
	 * both strings stay aligned.
	 */
	public SpannableString highlightTokens(CharSequence text) {
		int primTextColor = settings.getInputColor();

		SpannableString spannable = new SpannableString(text);
		String origText = String.valueOf(text);

		boolean found;
		int sePos;
		do {
			found = false;
			// The first loop handles negative exponents; all its "E-" become "e-", so the second
			// loop does not see them again.
			sePos = origText.indexOf("E-");
			if (sePos == -1) {
				break;
			}

			try {
				// A three-character exponent like "E-123" is tried first; if substring runs past
				// the end, the catch falls back to the shorter forms below.
				if (isNumberString(origText.substring(sePos + 2, sePos + 5))) {
					found = true;
					spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 5, 0);
					origText = origText.replaceFirst("E-", "e-");
				}
			} catch (Exception e) {
				found = false;
			}

			if (!found) {
				// Fallback for one or two exponent digits: it spans "E-" plus one digit, or plus
				// two when the next character is also a digit.
				if (isNumberString(String.valueOf(origText.charAt(sePos + 2)))) {
					try {
						if (isNumberString(String.valueOf(origText.charAt(sePos + 3)))) {
							spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 4, 0);
						} else {
							spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 3, 0);
						}
					} catch (Exception e) {
						spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 3, 0);
					}
				}
				origText = origText.replaceFirst("E-", "e-");
			}
		} while (true);

		// highlight exponent parts such as E+12
		do {
			// The second loop handles exponents without a minus: three characters after the 'E'
			// such as "+12" parse as a number, or else one or two digits are coloured.
			found = false;
			sePos = origText.indexOf('E');
			if (sePos == -1) {
				break;
			}

			try {
				if (isNumberString(origText.substring(sePos + 1, sePos + 4))) {
					found = true;
					spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 4, 0);
					origText = origText.replaceFirst("E", "e");
				}
			} catch (Exception e) {
				found = false;
			}

			if (!found) {
				if (isNumberString(String.valueOf(origText.charAt(sePos + 1)))) {
					try {
						if (isNumberString(String.valueOf(origText.charAt(sePos + 2)))) {
							spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 3, 0);
						} else {
							spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 2, 0);
						}
					} catch (Exception e) {
						spannable.setSpan(new ForegroundColorSpan(primTextColor), sePos, sePos + 2, 0);
					}
				}
				origText = origText.replaceFirst("E", "e");
			}
		} while (true);

		return spannable;
	}

	/**
	 * Sets reverse portrait only when the current month and day match the checked ones; on any
	 * other day the requested orientation is left as it is.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public static void applyAprilOrientation(Activity act)
	{
		Calendar c = Calendar.getInstance();

		if (c.get(Calendar.MONTH) == Calendar.APRIL && c.get(Calendar.DATE) == 1) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		}
	}

	/**
	 * Clears the text and sets the tag of each view to "", the same reset as clearView applied to
	 * many views.
	 */
	public static void resetViews(TextView... views) {
		clearTexts(views);

		for (TextView view : views) {
			view.setTag("");
		}
	}

	/**
	 * Returns early when the layout has no adView. The banner is shown and a request loaded only
	 * when the stored setting is not "false" and an active network exists; otherwise the view is
	 * set to GONE.
	 */
	public void loadAds(final Activity act) {
		AdView adView = act.findViewById(R.id.adView);

		if (adView == null) {
			return;
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String setting = settings.getSetting("", "true");

		if (!"false".equals(setting) && cm.getActiveNetworkInfo() != null) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
			return;
		}

		String appID = context.getString(R.string.admob_appid);
		MobileAds.initialize(context, appID);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		adView.loadAd(adRequestBuilder.build());

		adView.setAdListener(new AdListener(this));
	}

	public static void clearView(TextView view) {
		view.setText("");
		view.setTag("");
	}

	public static void clearText(TextView view) {
		view.setText("");
	}

	public static void clearTexts(TextView... views) {
		for (TextView v : views) {
			v.setText("");
		}
	}

	public static void addWatcher(TextWatcher watcher, EditText... views) {
		for (EditText v : views) {
			v.addTextChangedListener(watcher);
		}
	}

	public void applyAccentColor(TextView... views)
	{
		setTextColors(settings.getInputColor(), views);
	}

	/**
	 * Colours the whole text. SPAN_EXCLUSIVE_INCLUSIVE makes text appended later at the end
	 * inherit the colour, while text inserted at the start does not.
	 */
	public static SpannableStringBuilder colorText(String text, int color)
	{
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	public SpannableStringBuilder accentText(String text)
	{
		return colorText(text, settings.getPrimaryTextColor());
	}

	public static SpannableString colorString(String text, int color)
	{
		SpannableString spanStr = new SpannableString(text);
		spanStr.setSpan(new ForegroundColorSpan(color), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanStr;
	}

	/**
	 * Scales the colour's existing alpha rather than setting a new one. For example, alpha 255
	 * with ratio 0.5 gives Math.round(127.5) = 128. RGB is unchanged.
	 */
	public static int withAlpha(int color, float ratio)
	{
		int alpha = Math.round(Color.alpha(color) * ratio);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(alpha, r, g, b);
	}

	public static void setTextColors(int color, TextView... views) {
		for (TextView v : views) {
			v.setTextColor(color);
		}
	}

	public static void setVisibilities(int v, View... views) {
		for (View view : views) {
			view.setVisibility(v);
		}
	}

	/**
	 * Shows secondPart after firstPart as a subscript at 0.75 size, e.g. ("H", "2"); both spans
	 * cover the same range, from the end of firstPart to the end of the text.
	 */
	public static void setSubscriptText(TextView textView, String firstPart, String secondPart) {
		String text = firstPart + secondPart;

		SpannableString str = new SpannableString(text);

		Object subscriptSpan = new SubscriptSpan();
		int secondPartIndex = firstPart.length();
		int secondPartLen = secondPart.length();
		int secondPartEnd = secondPartIndex + secondPartLen;

		str.setSpan(subscriptSpan, secondPartIndex, secondPartEnd, 0);
		RelativeSizeSpan sizeSpanLast = new RelativeSizeSpan(0.75f);
		int secondPartStart = firstPart.length();
		int secondPartLength1 = secondPart.length();
		int secondPartEnd1 = secondPartStart + secondPartLength1;
		str.setSpan(sizeSpanLast, secondPartStart, secondPartEnd1, 0);

		textView.setText(str);
	}

	/**
	 * Same flow as applyThemeNoBar, but chooses the theme variants that keep the action bar.
	 */
	public void applyTheme() {
		String setting = settings.getColorName();
		boolean isNight = settings.isDarkMode();
		int defaultColor = 2;

		// 2 turns night mode on, 1 turns it off
		if (isNight) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		}
		else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}

		if (!TextUtils.isEmpty(setting)) {
			switch (setting) {
				case "Green":
					defaultColor = 0;
					break;
				case "Pink":
					defaultColor = 1;
					break;
				case "Red":
					defaultColor = 2;
					break;
				case "Yellow":
					defaultColor = 3;
					break;
				case "Orange":
					defaultColor = 4;
					break;
				case "DeepBlue":
					defaultColor = 5;
					break;
				case "Purple":
					defaultColor = 6;
					break;
				case "Indigo":
					defaultColor = 7;
					break;
				case "Grey":
					defaultColor = 8;
					break;
				case "Teal":
					defaultColor = 9;
					break;
				case "Brown":
					defaultColor = 10;
					break;
				default:
					defaultColor = -1;
					break;
			}

			switch (defaultColor) {
				case 0:

					context.setTheme(R.style.AppThemeGreen);
					break;
				case 1:
					context.setTheme(R.style.AppThemePink);
					break;
				case 2:
					context.setTheme(R.style.AppThemeRed);
					break;
				case 3:
					context.setTheme(R.style.AppThemeYellow);
					break;
				case 4:
					context.setTheme(R.style.AppThemeOrange);
					break;
				case 5:
					context.setTheme(R.style.AppThemeBlack);
					break;
				case 6:
					context.setTheme(R.style.AppThemePurple);
					break;
				case 7:
					context.setTheme(R.style.AppThemeIndigo);
					break;
				case 8:
					context.setTheme(R.style.AppThemeGrey);
					break;
				case 9:
					context.setTheme(R.style.AppThemeTurquose);
					break;
				case 10:
					context.setTheme(R.style.AppThemeBrown);
					break;
				default:
					context.setTheme(R.style.AppThemeCyan);
					break;
			}
		}
	}

	/**
	 * Prepares user input for evaluation: it simplifies the text, inserts explicit '*' where
	 * multiplication is implied, then balances parentheses. For example "(2x" becomes "(2*x" and
	 * then "(2*x)".
	 */
	public static String insertImplicitMultiply(String expression)
	{
		Character[] specialChars = {'e', '\u03c0'};
		Character[] letters = {'E'};
		Character[] symbols = {'+', '-', '*', '/', '^', '%', '!', ')', ']', ',', '.', '×', '÷', '²', '³'};

		StringBuilder exprBuilder = new StringBuilder(simplifyExpression(expression));
		for (int i = 0; i < exprBuilder.length() - 1; i++)
		{
			// A digit followed by a non-digit, or an e, π or x, gets a '*' after it unless the
			// next character is 'E' or an operator or closer. So "2x" and "2(" become "2*x" and
			// "2*(", while "2+" and "23" are left alone.
			if ((isNumberString(String.valueOf(exprBuilder.charAt(i))) && !isNumberString(String.valueOf(exprBuilder.charAt(i + 1)))
						 || Arrays.asList(specialChars).contains(exprBuilder.charAt(i)) || exprBuilder.charAt(i) == 'x') &&
						(!Arrays.asList(letters).contains(exprBuilder.charAt(i + 1)) && !Arrays.asList(symbols).contains(exprBuilder.charAt(i + 1))))
			{
				// i advances before the insert so the new '*' is skipped, and the growing length
				// is rechecked on each pass.
				i++;
				exprBuilder.insert(i, "*");
			} else if ((exprBuilder.charAt(i) == ')' || Arrays.asList(specialChars).contains(exprBuilder.charAt(i))) &&
							   (isNumberString(String.valueOf(exprBuilder.charAt(i + 1))) || exprBuilder.charAt(i + 1) == 'x' || Arrays.asList(specialChars).contains(exprBuilder.charAt(i + 1))))
			{

				i++;
				exprBuilder.insert(i, "*");
			}
		}

		// balance parentheses
		int openingParentheses = 0;
		int closingParentheses = 0;

		// Parentheses are counted in the original input, not the rewritten text; missing ')' are
		// appended at the end and missing '(' are prepended at the start.
		for (int i = 0; i < expression.length(); ++i)
		{
			if (expression.charAt(i) == '(') {
				++openingParentheses;
			} else if (expression.charAt(i) == ')') {
				++closingParentheses;
			}
		}

		if (openingParentheses > closingParentheses) {
			for (int i = 0; i < openingParentheses - closingParentheses; ++i) {
				exprBuilder.append(')');
			}
		}
		else if (openingParentheses < closingParentheses) {
			for (int i = 0; i < closingParentheses - openingParentheses; ++i) {
				exprBuilder.insert(0, '(');
			}
		}

		return exprBuilder.toString();
	}

	/**
	 * Joins the entries into one regex character class and tests whether any of them occurs.
	 * Entries go in unescaped, so characters with meaning inside a class, such as ']', '\\' or a
	 * leading '^', change the pattern. Both branches build the same string.
	 */
	public static boolean containsAnyChar(String input, String[] chars)
	{
		String regex;

		if (ApiCompat.isAtLeastN) {
			regex = Arrays.stream(chars).reduce(new StringBuilder(), StringBuilder::append, StringBuilder::append).toString();
		} else {
			StringBuilder charsStr = new StringBuilder();

			for (String str : chars) {
				charsStr.append(str);
			}

			regex = charsStr.toString();
		}

		String formattedRegex = ".*[" + regex + "].*";
		return input.matches(formattedRegex);
	}

	/**
	 * Purely textual cleanup applied in a fixed order; each replace sees the output of the ones
	 * before it. Order matters: "(/" becomes "(1/" before the "1*" rules run, and those rules
	 * never touch "1/".
	 */
	public static String simplifyExpression(String expression) {
		expression = expression.replace("*()*", "*");
		expression = expression.replace("/()", "");
		expression = expression.replace("(+", "(");
		expression = expression.replace("(*", "(");
		// A division with no left operand gets 1, so "(/x" reads as the reciprocal.
		expression = expression.replace("(/", "(1/");
		expression = expression.replace("*sin()", "*1");
		expression = expression.replace("/sin()", "/1");
		expression = expression.replace("*cos()", "*1");
		expression = expression.replace("/cos()", "/1");
		expression = expression.replace("*tg()", "*1");
		expression = expression.replace("/tg()", "/1");
		expression = expression.replace("*ctg()", "*1");
		expression = expression.replace("/ctg()", "/1");
		// A ".0" is dropped only when it is followed by a separator, so "2.0+x" becomes "2+x"
		// while "2.05" is untouched.
		expression = expression.replace(".0 ", " ");
		expression = expression.replace(".0)", ")");
		expression = expression.replace(".0*", "*");
		expression = expression.replace(".0/", "/");
		expression = expression.replace(".0+", "+");
		expression = expression.replace(".0-", "-");
		expression = expression.replace("", "");
		expression = expression.replace("", "");
		expression = expression.replace("", "");
		expression = expression.replace("", "");
		expression = expression.replace(".0(", "(");
		expression = expression.replace("", "");
		// Removes multiplications and divisions by exactly 1 only when the 1 stands alone between
		// delimiters. For example "x*1-3" becomes "x-3", but "x*12-3" does not match.
		expression = expression.replace("(1*", "(");
		expression = expression.replace(" 1*", "");
		expression = expression.replace("+1*", "+");
		expression = expression.replace("-1*", "-");
		expression = expression.replace("/1*", "*");
		expression = expression.replace("/1)", ")");
		expression = expression.replace("/1+", "+");
		expression = expression.replace("/1-", "-");
		expression = expression.replace("/1/", "/");
		expression = expression.replace("/1 ", " ");
		expression = expression.replace("*1)", ")");
		expression = expression.replace("*1(", "*(");
		expression = expression.replace("*1+", "+");
		expression = expression.replace("*1-", "-");
		expression = expression.replace("*1/", "/");
		expression = expression.replace("*1*", "*");
		expression = expression.replace("*1 ", " ");
		expression = expression.replace("+-", "-");
		expression = expression.replace("", "");

		// The end and start of the string get the same trims as the delimiter rules above, since
		// those rules need a character on both sides.
		if (expression.endsWith(".0")) {
			expression = expression.substring(0, expression.length() - 2);
		}

		if (expression.endsWith("/1")) {
			expression = expression.substring(0, expression.length() - 2);
		}

		if (expression.startsWith("1*")) {
			expression = expression.substring(2);
		}
		return expression;
	}

	/**
	 * Evaluates with mXparser after mapping display symbols to parser names, and returns the
	 * numeric text only when the result is whole. For example "2²" gives "4.0", while "1/3"
	 * returns unchanged as "1/3".
	 */
	public static String evaluateOrKeep(String expression) {
		String converted = expression;
		converted = converted.replace("√", "sqrt");
		converted = converted.replace("π", "pi");
		converted = converted.replace("²", "^2");
		converted = converted.replace("³", "^3");
		Expression parsed = new Expression(converted, new Function[0]);

		// The placeholder is never returned: isWhole stays false unless calculation succeeds. A
		// NaN result also fails isWhole, so the original text comes back.
		double evaluated = -1.5;
		boolean isWhole = false;
		try {
			evaluated = parsed.calculate();
			isWhole = isWhole(evaluated);
		} catch (Exception e) {
			// ignore
		}
		if (isWhole) {
			return String.valueOf(evaluated);
		} else {
			return expression;
		}
	}

	/**
	 * Evaluates with a new EvalContext each call, so no variables carry over between calls.
	 */
	public static String evaluateAt(String expression, double xValue) throws ExpressionException
	{
		EvalContext ctx = new EvalContext();
		return evaluateInContext(ctx, expression, xValue);
	}

	/**
	 * Declares x, stores its value as text in the context's variables, then evaluates; the
	 * caller's context keeps x afterwards.
	 */
	public static String evaluateInContext(EvalContext ctx, String expression, double xValue) throws ExpressionException
	{
		String varName = "x";
		String varValue = String.valueOf(xValue);

		ctx.declareVariable(varName);
		ctx.variables.put(varName, varValue);

		expression = ctx.evaluate(expression, true, true);

		return expression;
	}

	/**
	 * Prepares input in the parser's syntax: implicit multiplication is inserted first, then the
	 * text is lowercased, so the exponent 'E' becomes 'e', symbols are renamed and the result is
	 * simplified again.
	 */
	public static String formatExpression(String expression)
	{
		String factoredExpression = insertImplicitMultiply(expression);

		factoredExpression = factoredExpression.toLowerCase();
		factoredExpression = factoredExpression.replace("√", "sqrt");
		factoredExpression = factoredExpression.replace("²", "^2");
		factoredExpression = factoredExpression.replace("³", "^3");
		factoredExpression = factoredExpression.replace("[", "(");
		// Bracket notation turns into function arguments, e.g. "log[2](8)" becomes "log(2,8)".
		factoredExpression = factoredExpression.replace("](", ",");
		factoredExpression = factoredExpression.replace(")(", ")*(");
		factoredExpression = factoredExpression.replace("", "");
		// The lookbehind renames "tg" to "tan" but leaves "ctg" alone.
		factoredExpression = factoredExpression.replaceAll("(?<!c)tg", "tan");
		factoredExpression = factoredExpression.replace("", "");
		factoredExpression = factoredExpression.replace("[", "(");
		factoredExpression = factoredExpression.replace("](", ",");

		factoredExpression = simplifyExpression(factoredExpression);

		return factoredExpression;
	}

	/**
	 * Returns "" only when calculation throws. A NaN result is not whole, so it comes back as
	 * "NaN".
	 */
	public static String calculate(String expression) {
        expression = expression.replace("√", "sqrt");
        expression = expression.replace("π", "pi");
        expression = expression.replace("Σ", "sum");
        expression = expression.replace("²", "^2");
        expression = expression.replace("³", "^3");
        expression = expression.replace("[", "(");
        expression = expression.replace("](", ",");
        expression = expression.replace(")(", ")*(");

        Expression expr = new Expression(expression, new Function[0]);

        Double result = null;

        try {
            result = expr.calculate();
        } catch (Exception e) {
            System.out.println("Error calc " + e);
        }

        // For whole results, every ".0" is removed from the text, so 4.0 gives "4".
        return result == null ? "" :
                       isWhole(result) ? String.valueOf(result).replace(".0", "") :
                                String.valueOf(result);
    }

	/**
	 * Uses the system display density, not an activity's, and truncates. For example 10dp at
	 * density 2.75 gives 27.5, which becomes 27.
	 */
	public static int dpToPx(double dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int pxToDp(double px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Returns 1 minus the edit distance divided by the longer length, so 1.0 means identical. For
	 * example "kitten" versus "sitting" has distance 3, giving 4/7, about 0.571; two empty strings
	 * give 1.0.
	 */
	public static double similarity(String s1, String s2) {
		String longer = s1, shorter = s2;
		if (s1.length() < s2.length()) { // longer should always have greater length
			longer = s2;
			shorter = s1;
		}

		int longerLength = longer.length();
		if (longerLength == 0) {
			return 1.0; /* both strings are zero length */
		}
		return ((double) longerLength - editDistance(longer, shorter)) / (double) longerLength;
	}

	// Levenshtein edit distance
	private static int editDistance(String s1, String s2) {
		// One row of the dynamic-programming table. Before an update, costs[j-1] holds the
		// diagonal value, costs[j] the value above, and lastValue the current row's value to the
		// left. Equal characters copy the diagonal value; otherwise the result is 1 plus the
		// minimum of the three.
		int[] costs = new int[s2.length() + 1];
		for (int i = 0; i <= s1.length(); i++) {
			int lastValue = i;
			for (int j = 0; j <= s2.length(); j++) {
				if (i == 0) {
					costs[j] = j;
				} else {
					if (j > 0) {
						int newValue = costs[j - 1];
						if (s1.charAt(i - 1) != s2.charAt(j - 1)) {
							newValue = Math.min(Math.min(newValue, lastValue),
								costs[j]) + 1;
						}
						// The finished left cell is written back one slot behind, so costs[j]
						// still holds the previous row's value for the next step.
						costs[j - 1] = lastValue;
						lastValue = newValue;
					}
				}
			}
			if (i > 0) {
				costs[s2.length()] = lastValue;
			}
		}
		return costs[s2.length()];
	}

	/**
	 * Adds an item whose id is the current item count, then fetches the last item to give it a
	 * black title span.
	 */
	public static void addMenuItem(Menu menu, String itemName)
	{
		menu.add(0, menu.size(), 0, itemName);

		// All items share order 0, so the new item is appended after the existing ones and is the
		// last one here.
		MenuItem menuItem = menu.getItem(menu.size() - 1);

		SpannableString itemTitle = new SpannableString(itemName);
		itemTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, itemTitle.length(), 0);
		menuItem.setTitle(itemTitle);
	}

	/**
	 * Returns 0 for empty or unparsable text; parsing goes through double, so the value holds only
	 * double precision.
	 */
	public static BigDecimal readDecimal(EditText view)
	{
		BigDecimal value = BigDecimal.valueOf(0);

		if (!TextUtils.isEmpty(view.getText())) {
			try {
				value = BigDecimal.valueOf(Double.parseDouble(view.getText().toString()));
			} catch (Exception ignored) {
			}
		}

		return value;
	}
}
