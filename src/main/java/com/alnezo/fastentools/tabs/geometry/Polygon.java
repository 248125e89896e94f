/*
 * Computes and draws a regular polygon from two inputs, where a spinner chooses what et_side
 * holds: a side, the area, the interior angle, the inradius or the circumradius (positions 0 to
 * 4). initViews binds the widgets, builds the paints from the theme and the saved colours, and
 * hooks the spinner and both text fields so that each change ends in calculate. calculate checks
 * the side count and places the vertices on a circle of radius radius_master_out around (center_x,
 * center_y). It draws the mode's diagram into a fresh bitmap, then derives side, area, radii,
 * angles, perimeter and diagonals and shows each as a number or as a formula. drawPreview draws a
 * sample hexagon onto the shared canvas when there is nothing to compute.
 */
package com.alnezo.fastentools.tabs.geometry;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.SoftKeyboardHelper;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

import java.util.ArrayList;

/** Калькулятор правильных многоугольников (полигонов). */
public class Polygon extends CalculatorBaseActivity {

	// Основные переменные
	public String error_readyMsg; // Текст для ошибки
	/**
	 * calculate and drawPreview both switch on this value. In mode 2, et_side holds the interior
	 * angle and et_count holds a side length rather than the side count.
	 */
	public int mode; // Выбранный вид исходных данных (позиция в списке)

	// Размеры изображения (в пикселях)
	public int imag_size, wid;

	// Холст для рисования, центр и радиус схемы
	public Bitmap bitmap;
	/**
	 * calculate and the spinner handler each replace this with a fresh bitmap and canvas.
	 * drawPreview draws onto whichever canvas is current and does not clear it.
	 */
	public Canvas canvas;
	/**
	 * These are set once in initViews from the image size. Every vertex, circle and arc is placed
	 * relative to them, so the figure fits only while radius_master_out stays below half the
	 * bitmap size.
	 */
	public float center_x, center_y, radius_master_out;

	// Ссылки на все виджеты
	public EditText et_side, et_count;
	/**
	 * When this is unchecked, calculate replaces every formula string with a plain number just
	 * before output.
	 */
	public CheckBox CB_ShowFraction;
	/**
	 * Shows error_readyMsg whenever the side count is rejected. calculate turns the error off at
	 * the start of every run.
	 */
	public TextInputLayout s_p_inputlay;
	// Заголовки
	public TextView
			tv_title_side_number,
			tv_title_side,
			tv_title_area,
			tv_title_inradius,
			tv_title_circumradius,
			tv_title_angle;
	// Поля результатов (e1..e10)
	public TextView
			tv_res_side,
			tv_res_area,
			tv_res_inradius,
			tv_res_circumradius,
			tv_res_perimeter,
			tv_res_diagonals,
			tv_res_angle,
			tv_res_sum_of_angles,
			tv_res_outer_angle,
			tv_res_outer_sum,
			tv_res_side_count; // Вывод числа сторон, когда вводится угол
	/**
	 * Shown only in mode 2, where the side count is derived from the angle. It is hidden at the
	 * end of every other run that gets that far.
	 */
	public LinearLayout LL_available_side_count_next; // Блок с числом сторон, когда вводится угол
	/**
	 * Receives the bitmap from calculate or drawPreview. Early returns leave whatever image it
	 * last received on screen.
	 */
	public ImageView imageView;
	/**
	 * paint draws the edges, s_p_paint the highlighted first edge, fill_paint the fill,
	 * paint_circle_radius the circles and the angle arc, and point_paint the radius lines. All of
	 * them are built in initViews, which must run before any drawing.
	 */
	public Paint paint, s_p_paint, fill_paint, paint_circle_radius, point_paint;

	/** Обработчик нажатия кнопки. */
	public void ClkB1(View view) {
		// Runs the same recalculation that the text watchers and the spinner trigger. The view
		// argument is not used.
		calculate();
	}

	/** Рисует схему и вычисляет параметры многоугольника */
	@Override
	public void calculate() {
		// The error is reset before any check, so a run that ends without setting it leaves the
		// field clear.
		s_p_inputlay.setErrorEnabled(false); // Сбрасываем, если ошибка стоит
		try {
			// A new bitmap on every run drops the previous drawing. It is only shown once
			// something has been drawn, so the early returns below keep the old image visible.
			bitmap = Bitmap.createBitmap(imag_size, imag_size, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);

			// ---Рисуем схему---
			if (et_count.getText().toString().isEmpty() || (mode == 2 &&
					et_side.getText().toString().isEmpty())) {
				// Mode 2 needs both fields, with the angle in et_side and the side in et_count.
				// The other modes need only the count to draw, and they check et_side later,
				// before calculating.
				CalcUtils.clearTexts(tv_res_side, tv_res_area, tv_res_inradius, tv_res_circumradius,
						tv_res_perimeter, tv_res_diagonals, tv_res_angle, tv_res_sum_of_angles,
						tv_res_outer_angle, tv_res_outer_sum,
						tv_res_side_count);
				return;
			}
			double n; // число сторон
			double angle;
			// In mode 2, n comes from the exterior angle, 360 / (180 − interior). An angle of 108
			// gives 360 / 72 = 5 and 120 gives 6. An angle of 100 gives 4.5, which passes this
			// step and is rejected later because it is not whole.
			if (mode != 2) {
				n = Double.parseDouble(et_count.getText().toString()); // кол-во сторон
				angle = 360d / n;
			} else {
				angle = Double.parseDouble(et_side.getText().toString());
				n = 360d / (180d - angle);
			}

			// Проверяем допустимость числа сторон
			// 9999 is the most the four-character count field allows. An angle close to 180 would
			// otherwise give millions of vertices to build and draw below.
			if (n < 3 || n > 9999d || Double.isInfinite(n)) {
				// An angle of 180 divides by zero and gives Infinity. Angles above 180 give a
				// negative n, and angles up to 60 give n ≤ 3, so every one of these values ends
				// here with the error shown.
				CalcUtils.clearTexts(tv_res_side, tv_res_area, tv_res_inradius, tv_res_circumradius,
						tv_res_perimeter, tv_res_diagonals, tv_res_angle, tv_res_sum_of_angles,
						tv_res_outer_angle, tv_res_outer_sum,
						tv_res_side_count);
				s_p_inputlay.setErrorEnabled(true);
				s_p_inputlay.setError(error_readyMsg);
				return;
			}

			// Координаты вершин
			int count = (int) n;
			// count truncates n and only sizes the lists. The loops run while i < n, so n = 4.5
			// gives five iterations.
			ArrayList<Double> x = new ArrayList<>(count);
			ArrayList<Double> y = new ArrayList<>(count);

			// area stays 0 unless mode 1 takes it from the input or the area formula below
			// computes it.
			double area = 0;
			double sum_next_angle = 0;
			// In mode 2, angle still holds the interior angle, so these points are never drawn.
			// The switch below has no case 2, and that mode rebuilds its vertices with a step of
			// 360 / n once n is known to be whole.
			for (int i = 0; i < n; i++) {
				sum_next_angle += angle;
				// Перевод градусов в радианы
				double rad = (360d - sum_next_angle) * 0.017453292519943295;
				x.add(radius_master_out * Math.cos(rad) + center_x);
				y.add(radius_master_out * Math.sin(rad) + center_y);
			}
			// Замыкаем цикл, добавляя первые элементы коллекций в конец
			x.add(x.get(0));
			// Repeating the first vertex lets every edge loop draw from point i to point i + 1
			// without wrapping the index. The lists then hold n + 1 points.
			y.add(y.get(0));

			// Mode 2 has no case here and falls to default. It draws only after the whole-number
			// check further down.
			switch (mode) {
				// Соединяем все точки сторонами, первая сторона выделена цветом
				case 0:
					// The edge from vertex 0 to vertex 1 gets the highlight paint, so the loop
					// below starts at index 1.
					canvas.drawLine(x.get(0).floatValue(), y.get(0).floatValue(), x.get(1).floatValue(),
							y.get(1).floatValue(), s_p_paint);
					for (int i = 1; i < x.size() - 1; i++) {
						// Рисуем линию из точки (x0;y0) в (x1, y1)
						canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
								y.get(i + 1).floatValue(), paint);
					}
					break;

				// Рисуем контур и заполняем фигуру
				case 1:
				{
					for (int i = 0; i < x.size() - 1; i++) {
						// Рисуем линию из точки (x0;y0) в (x1, y1)
						canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
								y.get(i + 1).floatValue(), paint);
					}

					// Заполняем
					ArrayList<Double> x1 = new ArrayList<>();
					ArrayList<Double> y1 = new ArrayList<>();
					// x1 and y1 repeat the vertex formula used above with the same angle, so the
					// path follows the outline just drawn.
					Path pth = new Path();
					// For a convex outline the EVEN_ODD rule fills the whole interior.
					pth.setFillType(Path.FillType.EVEN_ODD);
					sum_next_angle = 0;
					for (int i = 0; i < n; i++) {
						sum_next_angle += angle;
						double rad = (360d - sum_next_angle) * 0.017453292519943295;
						x1.add(radius_master_out * Math.cos(rad) + center_x);
						y1.add(radius_master_out * Math.sin(rad) + center_y);
					}
					// Замыкаем фигуру
					x1.add(x1.get(0));
					y1.add(y1.get(0));

					pth.moveTo(x1.get(0).floatValue(), y1.get(0).floatValue());
					for (int i = 0; i < x1.size(); i++) {
						pth.lineTo(x1.get(i).floatValue(), y1.get(i).floatValue());
					}
					pth.close(); // Замыкаем фигуру
					canvas.drawPath(pth, fill_paint);
				}
				break;

				// Вписанная окружность и её радиус к середине стороны
				case 3:
				{
					// Длина стороны по двум соседним вершинам
					double side = Math.sqrt(((x.get(1) - x.get(0)) * (x.get(1) - x.get(0))) + ((y.get(1) - y.get(0)) *
							(y.get(1) - y.get(0))));

					// The inradius is derived from the measured edge: a / (2 tan(π/n)). For n = 6
					// and R = 100 px, a ≈ 100 and r ≈ 86.6 px. Taking off 2.5 px keeps the circle
					// just inside the outline.
					float mini_circle = (float) (side / (2d * Math.tan(Math.PI / n)) - 2.5f);
					RectF circle = new RectF(); // Окружность
					circle.set(center_x - mini_circle, center_y - mini_circle,
							center_x + mini_circle, center_y + mini_circle);
					// A 360° sweep draws the full circle.
					canvas.drawArc(circle, 0f, 360f, true, paint_circle_radius);
					// Радиус вписанной
					canvas.drawLine(center_x, center_y, (float) (x.get(0) + x.get(1)) / 2,
							(float) (y.get(0) + y.get(1)) / 2, point_paint);
					// Соединяем все точки сторонами (фигуру не заполняем)
					for (int i = 0; i < x.size() - 1; i++) {
						// Рисуем линию из точки (x0;y0) в (x1, y1)
						canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
								y.get(i + 1).floatValue(), paint);
					}
				}
				break;

				// Описанная окружность и её радиус к вершине
				case 4:
				{
					// The circle is drawn 2.5 px outside the vertex circle so that it does not
					// overlap the outline.
					float mini_circle = radius_master_out + 2.5f;
					RectF circle = new RectF(); // Окружность
					circle.set(center_x - mini_circle, center_y - mini_circle,
							center_x + mini_circle, center_y + mini_circle);
					canvas.drawArc(circle, 0f, 360f, true, paint_circle_radius);
					// The radius line runs from the centre to vertex 0, the vertex that starts
					// every edge loop.
					canvas.drawLine(center_x, center_y, x.get(0).floatValue(), y.get(0).floatValue(), point_paint);
					// Соединяем все точки сторонами (фигуру не заполняем)
					for (int i = 0; i < x.size() - 1; i++) {
						// Рисуем линию из точки (x0;y0) в (x1, y1)
						canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
								y.get(i + 1).floatValue(), paint);
					}
				}
				break;

				default:
					break;
			}

			//Показываем изображение
			if (mode != 2)
				imageView.setImageBitmap(bitmap);

			//== Расчеты ==
			CalcUtils.clearTexts(tv_res_side, tv_res_area, tv_res_inradius, tv_res_circumradius,
					tv_res_perimeter, tv_res_diagonals, tv_res_angle, tv_res_sum_of_angles,
					tv_res_outer_angle, tv_res_outer_sum);
			// Nothing is computed without et_side. In modes 0, 1, 3 and 4 the diagram has already
			// been drawn by this point.
			if (et_side.getText().toString().isEmpty())
				return;

			// value is the quantity the mode names. In mode 2 it is the interior angle again.
			double value = Double.parseDouble(et_side.getText().toString());
			String area_s = ""; // Площадь
			String side_s;      // Сторона
			String r_s;         // Радиус вписанной окружности
			String R_s;         // Радиус описанной окружности
			String angle_s;     // Внутренний угол
			// Each case sets every string and number it does not fill to "" or 0. The blocks after
			// the switch fill each empty string from side and n, so every case must set side.
			double side, r, R;

			//Вид исходных данных
			switch (mode) {
				case 0:
					// Задана сторона
					side_s = CalcUtils.toNumber(value).toString();
					side = value;
					R_s = "";
					angle_s = "";
					r_s = "";
					angle = 0;
					r = 0;
					R = 0;
					break;
				case 1:
				{
					// Задана площадь: a = √(4 * S * tg(pi / n) / n)
					area_s = String.valueOf(CalcUtils.toNumber(value));
					double area4 = value * 4d;
					// This inverts S = n·a² / (4 tan(π/n)). For S ≈ 259.81 and n = 6: 4S ≈ 1039.2,
					// times tan 30° ≈ 600, divided by 6 = 100, so side = 10.
					side = Math.sqrt(Math.tan(1d / n * Math.PI) * area4 / n);
					side_s = CalcUtils.isWhole(side) ? String.valueOf(side)
							: "\u221a(" + CalcUtils.divisionAsFraction(area4, n) + "*tan(\u03c0/" + CalcUtils.toNumber(n) + "))";
					angle = 0;
					r = 0;
					R = 0;
					// The given area is kept so the area formula below is skipped, because area_s
					// is not empty, while the plain-number output still has a value.
					area = value;
					R_s = "";
					angle_s = "";
					r_s = "";
				}
				break;
				case 2:
				{
					// Задан внутренний угол, число сторон должно быть целым
					if (!CalcUtils.isWhole(CalcUtils.roundToPlaces(n, 6))) {
						// A non-whole count shows the sample hexagon on this run's fresh bitmap
						// instead of leaving the previous image.
						drawPreview();
						CalcUtils.clearTexts(tv_res_side, tv_res_area, tv_res_inradius, tv_res_circumradius,
								tv_res_perimeter, tv_res_diagonals, tv_res_angle, tv_res_sum_of_angles,
								tv_res_outer_angle, tv_res_outer_sum);
						s_p_inputlay.setErrorEnabled(true);
						s_p_inputlay.setError(error_readyMsg);
						return;
					}
					if (n < 3) {
						CalcUtils.clearTexts(tv_res_side, tv_res_area, tv_res_inradius, tv_res_circumradius,
								tv_res_perimeter, tv_res_diagonals, tv_res_angle, tv_res_sum_of_angles,
								tv_res_outer_angle, tv_res_outer_sum);
						s_p_inputlay.setErrorEnabled(true);
						s_p_inputlay.setError(error_readyMsg);
						return;
					}

					// Перерисовываем многоугольник с найденным числом сторон
					ArrayList<Double> x_temp = new ArrayList<>(count); //координата x
					ArrayList<Double> y_temp = new ArrayList<>(count); //координата y
					// step is the central angle between vertices, unlike angle, which holds the
					// interior angle in this mode.
					double step = 360d / n;
					double sum_temp = 0;
					for (int i = 0; i < n; i++) {
						sum_temp += step;
						double rad = (360d - sum_temp) * 0.017453292519943295;
						x_temp.add(radius_master_out * Math.cos(rad) + center_x);
						y_temp.add(radius_master_out * Math.sin(rad) + center_y);
					}
					// Выделяем внутренний угол у первой вершины
					RectF circle = new RectF();
					// A square of side R/2 centred on vertex 0 bounds the angle marker.
					float _x1 = x_temp.get(0).floatValue() - radius_master_out / 4;
					float _y1 = y_temp.get(0).floatValue() - radius_master_out / 4;
					float _x2 = radius_master_out / 4 + x_temp.get(0).floatValue();
					float _y2 = radius_master_out / 4 + y_temp.get(0).floatValue();
					circle.set(_x1, _y1, _x2, _y2);
					// Canvas angles run clockwise from +x with y down. Vertex 0 sits at −360/n, so
					// the direction to the centre is 180 − 360/n, which equals the interior angle.
					// Starting at angle/2 and sweeping angle centres the wedge on that direction:
					// a pentagon's 108° spans 54° to 162°.
					canvas.drawArc(circle, (float) (angle / 2d), (float) angle, true, paint_circle_radius);
					// Рисуем все линии
					x_temp.add(x_temp.get(0));
					y_temp.add(y_temp.get(0));
					for (int i = 0; i < x_temp.size() - 1; i++) {
						// Рисуем линию из точки (x0;y0) в (x1, y1)
						canvas.drawLine(x_temp.get(i).floatValue(), y_temp.get(i).floatValue(), x_temp.get(i + 1).floatValue(),
								y_temp.get(i + 1).floatValue(), paint);
					}
					// In mode 2 the bitmap is shown only here, after the count has passed
					// validation. The other modes show it before the calculations.
					imageView.setImageBitmap(bitmap);
					angle_s = String.valueOf(CalcUtils.toNumber(angle));
					// In mode 2, et_count holds the side length, not the count. Partial input
					// throws here and is handled by the catch.
					side = Double.parseDouble(et_count.getText().toString());
					side_s = String.valueOf(CalcUtils.toNumber(side));
					r_s = "";
					r = 0;
					R = 0;
					R_s = "";
				}
				break;
				case 3:
				{
					// Задан радиус вписанной окружности: a = 2 * r * tg( pi / n )
					r_s = String.valueOf(CalcUtils.toNumber(value));
					double r2 = value * 2d;
					// For example, r = 5 and n = 6 give 10 · tan 30° ≈ 5.77.
					side = Math.tan(Math.PI / n) * r2;
					if (CalcUtils.isWhole(side))
						side_s = String.valueOf(side);
					else
						side_s = CalcUtils.toNumber(r2) + "*tan(\u03c0/" + CalcUtils.toNumber(n) + ")";
					r = value;
					R_s = "";
					angle_s = "";
					angle = 0;
					R = 0;
				}
				break;
				case 4:
				{
					// Задан радиус описанной окружности: a = 2 * R * sin( pi / n )
					double R2 = value * 2d;
					// For example, R = 5 and n = 4 give 10 · sin 45° ≈ 7.07.
					side = Math.sin(Math.PI / n) * R2;
					R_s = String.valueOf(CalcUtils.toNumber(value));
					if (CalcUtils.isWhole(side))
						side_s = String.valueOf(side);
					else
						side_s = CalcUtils.toNumber(R2) + "*sin(\u03c0/" + CalcUtils.toNumber(n) + ")";
					R = value;
					angle_s = "";
					r_s = "";
					angle = 0;
					r = 0;
				}
				break;
				default:
					R_s = "";
					angle_s = "";
					r_s = "";
					side_s = "";
					side = 0;
					angle = 0;
					r = 0;
					R = 0;
					break;
			}

			// Trace for mode 0 with side 10 and n 6: perimeter 60, area 600 / (4 tan 30°) ≈
			// 259.81, r ≈ 8.66, R = 10 / (2 sin 30°) ≈ 10, angle 720 / 6 = 120, diagonals 6·3/2 =
			// 9.
			double perimeter = n * side;

			// S = n * a^2 / (4 * tg( pi / n ))
			if (area_s.isEmpty()) {
				// side_sq_n is n·a², the numerator of the area formula.
				double side_sq_n = perimeter * side;
				area = side_sq_n / (Math.tan(Math.PI / n) * 4d);
				// There are three forms: a plain value when the area is whole, a fraction over tan
				// when only the side is whole, and otherwise side_s squared over the remaining
				// factor.
				if (CalcUtils.isWhole(area))
					area_s = String.valueOf(area);
				else if (CalcUtils.isWhole(side))
					area_s = "(" + CalcUtils.divisionAsFraction(side_sq_n, 4d) + ")/(tan(\u03c0/" + CalcUtils.toNumber(n) + "))";
				else
					area_s = "(" + side_s + ")\u00b2/(" + CalcUtils.divisionAsFraction(4d, n) + "tan(\u03c0/"
							+ CalcUtils.toNumber(n) + "))";
			}
			// r = a / (2 * tg( pi / n ))
			if (r_s.isEmpty()) {
				r = side / (Math.tan(Math.PI / n) * 2d);
				// When side's decimal string reaches 16 characters, the inradius formula reuses
				// side_s instead of building a fraction from the long decimal.
				if (CalcUtils.isWhole(r))
					r_s = String.valueOf(CalcUtils.toNumber(r));
				else if (String.valueOf(side).length() >= 16)
					r_s = "(" + side_s + ")/(2tan(\u03c0/" + CalcUtils.toNumber(n) + "))";
				else
					r_s = "(" + CalcUtils.divisionAsFraction(side, 2d) + ")/(tan(\u03c0/" + CalcUtils.toNumber(n) + "))";
			}
			// R = a / (2 * sin( pi / n ))
			if (R_s.isEmpty()) {
				R = side / (Math.sin(Math.PI / n) * 2d);
				// Same three-way choice as the inradius, with sin in place of tan.
				if (CalcUtils.isWhole(R))
					R_s = String.valueOf(CalcUtils.toNumber(R));
				else if (String.valueOf(side).length() >= 16)
					R_s = "(" + side_s + ")/(2sin(\u03c0/" + CalcUtils.toNumber(n) + "))";
				else
					R_s = "(" + CalcUtils.divisionAsFraction(side, 2d) + ")/(sin(\u03c0/" + CalcUtils.toNumber(n) + "))";
			}
			// Внутренний угол: (n - 2) * 180 / n
			if (angle_s.isEmpty()) {
				// This runs in every mode except 2, which supplies the angle itself. For 6 sides,
				// 720 / 6 = 120.
				double angles_sum = (n - 2d) * 180d;
				angle = angles_sum / n;
				if (CalcUtils.isWhole(angle))
					angle_s = String.valueOf(CalcUtils.toNumber(angle));
				else
					angle_s = CalcUtils.divisionAsFraction(angles_sum, n);
			}
			// A perimeter that is not whole is shown as n in front of the side's own text, for
			// example 6(…).
			String perimeter_s = CalcUtils.isWhole(perimeter) ? String.valueOf(CalcUtils.toNumber(perimeter))
					: CalcUtils.toNumber(n) + "(" + side_s + ")";
			// Число диагоналей: n * (n - 3) / 2
			double diagonals = Double.parseDouble(String.valueOf(CalcUtils.toNumber((n - 3d) * n / 2d)));
			// The count is converted to a string and parsed back before being shown.
			String diagonals_s = String.valueOf(CalcUtils.toNumber(diagonals));
			// This uses the final angle, so in mode 2 it is the entered angle times n.
			double sum_of_angles = angle * n;
			String sum_of_angles_s = String.valueOf(CalcUtils.toNumber(sum_of_angles));
			double outer_angle = 360d - angle;
			String outer_angle_s = String.valueOf(CalcUtils.toNumber(outer_angle));
			double outer_sum = n * outer_angle;
			String outer_sum_s = String.valueOf(CalcUtils.toNumber(outer_sum));

			// Без режима дробей выводим только числа
			if (!CB_ShowFraction.isChecked()) {
				// Every formula built above is overwritten with toNumber of the raw value,
				// including the quantity the user entered.
				side_s = String.valueOf(CalcUtils.toNumber(side));
				area_s = String.valueOf(CalcUtils.toNumber(area));
				r_s = String.valueOf(CalcUtils.toNumber(r));
				R_s = String.valueOf(CalcUtils.toNumber(R));
				perimeter_s = String.valueOf(CalcUtils.toNumber(perimeter));
				diagonals_s = String.valueOf(CalcUtils.toNumber(diagonals));
				angle_s = String.valueOf(CalcUtils.toNumber(angle));
				sum_of_angles_s = String.valueOf(CalcUtils.toNumber(sum_of_angles));
				outer_angle_s = String.valueOf(CalcUtils.toNumber(outer_angle));
				outer_sum_s = String.valueOf(CalcUtils.toNumber(outer_sum));
			}

			//Вывод
			tv_res_side.setText(calcUtils.highlightTokens(side_s));
			tv_res_area.setText(calcUtils.highlightTokens(area_s));
			tv_res_inradius.setText(calcUtils.highlightTokens(r_s));
			tv_res_circumradius.setText(calcUtils.highlightTokens(R_s));
			tv_res_perimeter.setText(calcUtils.highlightTokens(perimeter_s));
			tv_res_diagonals.setText(calcUtils.highlightTokens(diagonals_s));
			tv_res_angle.setText(calcUtils.highlightTokens(angle_s));
			tv_res_sum_of_angles.setText(calcUtils.highlightTokens(sum_of_angles_s));
			tv_res_outer_angle.setText(calcUtils.highlightTokens(outer_angle_s));
			tv_res_outer_sum.setText(calcUtils.highlightTokens(outer_sum_s));

			if (mode == 2) {
				// The count shown here is rounded from the entered angle, so 108 shows 5. This
				// branch is reached only after n passed the whole-number check.
				String _n_s = String.valueOf(CalcUtils.toNumber(Math.round(360d / (180d - angle))));
				LL_available_side_count_next.setVisibility(View.VISIBLE);
				tv_res_side_count.setText(calcUtils.highlightTokens(_n_s));
				return;
			}
			// Early returns skip this line and leave the block's visibility as it was.
			LL_available_side_count_next.setVisibility(View.GONE);
		} catch (NumberFormatException e) {
			// Partial input such as "-" or "." makes parseDouble throw. The run stops with
			// whatever it had cleared or drawn so far, and the next edit calls calculate again.
			e.printStackTrace();
		}
	}

	/** Сброс всех полей */
	@Override
	public void reset() {
		// drawPreview draws onto the canvas left by the last run. The input fields are cleared
		// together with the results.
		drawPreview();
		CalcUtils.clearTexts(tv_res_side, tv_res_area, tv_res_inradius, tv_res_circumradius,
				tv_res_perimeter, tv_res_diagonals, tv_res_angle, tv_res_sum_of_angles,
				tv_res_outer_angle, tv_res_outer_sum,
				et_side, et_count);
		panelController.clearIfEnabled();
	}

	/** Инициализация всех объектов */
	@Override
	public void initViews()
	{
		//Геттим строку с ошибкой
		error_readyMsg = getString(R.string.kolvo_storon_ne);

		// The error is off at start, so nothing shows before the first input.
		s_p_inputlay = findViewById(R.id.input_lay);
		s_p_inputlay.setErrorEnabled(false);

		tv_title_side_number = findViewById(R.id.id2);
		tv_title_side = findViewById(R.id.id3);
		tv_title_area = findViewById(R.id.id4);

		tv_title_inradius = findViewById(R.id.id5);
		tv_title_circumradius = findViewById(R.id.id6);
		tv_title_angle = findViewById(R.id.id9);

		tv_res_side = findViewById(R.id.e1);
		tv_res_area = findViewById(R.id.e2);
		tv_res_inradius = findViewById(R.id.e3);
		tv_res_circumradius = findViewById(R.id.e4);
		tv_res_perimeter = findViewById(R.id.e5);
		tv_res_diagonals = findViewById(R.id.e6);
		tv_res_angle = findViewById(R.id.e7);
		tv_res_sum_of_angles = findViewById(R.id.e8);
		tv_res_outer_angle = findViewById(R.id.e9);
		tv_res_outer_sum = findViewById(R.id.e10);
		tv_res_side_count = findViewById(R.id.TV_SideCount);
		CB_ShowFraction = findViewById(R.id.CB_ShowFraction);
		LL_available_side_count_next = findViewById(R.id.LL_SideCount);
		calcUtils.settings.applySpecialTheme();
		imageView = findViewById(R.id.imageView);
		// Both sizes come from the same 100 dp conversion, so wid equals imag_size. That keeps
		// calculate's square imag_size × imag_size bitmap the same size as the one built here.
		imag_size = CalcUtils.dpToPx(100d);
		int imageWidth = CalcUtils.dpToPx(100d);
		wid = imageWidth;
		// Shifting right by one halves the size: 300 px gives a centre at 150.
		center_x = imag_size >> 1;
		center_y = imageWidth >> 1;
		// Dividing by 2.1 rather than 2 leaves a margin. At 300 px the radius is about 142.9,
		// about 7 px inside each edge, which leaves room for the stroke and the circumcircle's 2.5
		// px outward offset.
		radius_master_out = imageWidth / 2.1f;
		TypedValue typedValue = new TypedValue();

		// берем цвет из текущей темы
		Resources.Theme theme = getTheme();
		theme.resolveAttribute(R.attr.colorIcon, typedValue, true);
		// data is read before the next resolveAttribute call reuses the same TypedValue.
		int accentColorPrimary = typedValue.data;
		theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
		// The second resolveAttribute result is overwritten by the saved input colour, which
		// becomes the highlight colour for the first side and the circles.
		int secondColor = calcUtils.settings.getInputColor();

		// This bitmap stays blank until drawPreview or calculate draws into the shared canvas.
		bitmap = Bitmap.createBitmap(imag_size, wid, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		// Рисуем кисти
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(accentColorPrimary);
		paint.setStrokeWidth(CalcUtils.dpToPx(2.5));
		paint.setStyle(Paint.Style.STROKE);

		s_p_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		s_p_paint.setColor(secondColor);
		s_p_paint.setStrokeWidth(CalcUtils.dpToPx(2.0));
		s_p_paint.setStyle(Paint.Style.STROKE);

		fill_paint = new Paint();
		fill_paint.setColor(CalcUtils.withAlpha(accentColorPrimary, 0.1f));
		fill_paint.setStyle(Paint.Style.FILL);

		point_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		point_paint.setColor(accentColorPrimary);
		point_paint.setStrokeWidth(CalcUtils.dpToPx(2.0));
		point_paint.setStyle(Paint.Style.STROKE);

		paint_circle_radius = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_circle_radius.setColor(secondColor);
		paint_circle_radius.setStrokeWidth(CalcUtils.dpToPx(1.0));
		paint_circle_radius.setStyle(Paint.Style.STROKE);

		imageView.setImageBitmap(bitmap);

		// Поля ввода
		et_side = findViewById(R.id.S);
		et_count = findViewById(R.id.ET_Second);

		// ЗАДАНИЕ СОБЫТИЯ ИЗМЕНЕНИЯ
		et_side.addTextChangedListener(new TextWatcher() {
			// The suppression covers the literal "180" written back into the field.
			@SuppressLint("SetTextI18n")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or partial text makes parseDouble throw. The exception is swallowed so
				// that calculate still runs.
				try {
					// Не даем ввести больше 180 градусов
					if (mode == 2 && Double.parseDouble(et_side.getText().toString()) > 180d)
					{
						// Setting the text re-enters this watcher with "180", which passes the
						// check and runs calculate. The outer call then runs calculate again, and
						// calculate rejects 180 because it gives an infinite count.
						et_side.setText("180");
					}
				} catch (Exception e01) {
					// Нечисловой ввод пропускаем
				}
				calculate();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
		});
		et_count.addTextChangedListener(textWatcher);

		CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{et_side, et_count});
		// The helper receives both input fields and the root view.
		panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(),
				this, findViewById(R.id.rootView), new TextView[]{et_side, et_count});

		CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{tv_res_side,
				tv_res_area, tv_res_inradius, tv_res_circumradius, tv_res_perimeter, tv_res_diagonals,
				tv_res_angle, tv_res_sum_of_angles, tv_res_outer_angle,
				tv_res_outer_sum});

		final Spinner sp = findViewById(R.id.spinner1);

		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// mode is stored first because drawPreview and calculate both read it.
				mode = position;
				// A fresh bitmap drops the previous mode's diagram, since drawPreview does not
				// clear.
				bitmap = Bitmap.createBitmap(imag_size, wid, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bitmap);
				drawPreview();
				// The title above et_count changes because in mode 2 that field holds the side,
				// not the count.
				if (mode == 2)
				{
					tv_title_side_number.setText(getString(R.string.storona));
				}
				else
				{
					tv_title_side_number.setText(getString(R.string.cislo_storon));
				}
				// Every result is made visible first. Each case then hides the result that equals
				// its own input, and mode 2 also hides the side and the angle.
				CalcUtils.setVisibilities(View.VISIBLE, new View[]{tv_res_side, tv_title_side,
						tv_res_area, tv_title_area, tv_res_angle, tv_title_angle,
						tv_res_inradius, tv_title_inradius, tv_res_circumradius, tv_title_circumradius});

				switch (mode) {
					case 0: {
						// The 4-character limit keeps counts at or below 9999, the upper bound
						// calculate checks.
						et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
						et_side.setHint("10..");
						et_count.setHint("6..");

						tv_res_side.setVisibility(View.GONE);
						tv_title_side.setVisibility(View.GONE);
					}
					break;
					case 1: {
						et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
						// Modes 1, 3 and 4 cut text left over from mode 2's 15-character limit
						// down to four characters. The new filter does not change text that is
						// already in the field.
						if (et_count.getText().toString().length() > 3) {
							et_count.setText(et_count.getText().toString().substring(0, 4));
						}
						et_side.setHint("10..");
						et_count.setHint("6..");

						tv_res_area.setVisibility(View.GONE);
						tv_title_area.setVisibility(View.GONE);
					}
					break;
					case 2: {
						// Mode 2 takes a decimal side in et_count's place, so it allows up to 15
						// characters instead of 4.
						et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
						et_side.setHint("90..");
						et_count.setHint("5..");
						CalcUtils.setVisibilities(View.GONE, new View[]{tv_res_angle,
								tv_title_angle, tv_res_side, tv_title_side});
					}
					break;
					case 3: {
						et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
						if (et_count.getText().toString().length() > 3) {
							et_count.setText(et_count.getText().toString().substring(0, 4));
						}
						et_side.setHint("10..");
						et_count.setHint("6..");

						tv_res_inradius.setVisibility(View.GONE);
						tv_title_inradius.setVisibility(View.GONE);
					}
					break;
					case 4: {
						et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
						if (et_count.getText().toString().length() > 3) {
							et_count.setText(et_count.getText().toString().substring(0, 4));
						}
						et_side.setHint("10..");
						et_count.setHint("6..");

						tv_res_circumradius.setVisibility(View.GONE);
						tv_title_circumradius.setVisibility(View.GONE);
					}
					break;
				}
				calcUtils.clearHints(new TextView[]{et_side, et_count});
				// Recalculates for the new mode using the inputs already entered.
				calculate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The order of the spinner list sets the positions that become mode.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.storona_list, R.layout.spinner_item);

		// Определяем разметку для использования при выборе элемента
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		// Применяем адаптер к элементу spinner
		sp.setAdapter(adapter);
	}

	/** Рисует схему-образец (шестиугольник) для текущего режима */
	public final void drawPreview() {
		// The preview is a fixed hexagon with 60° steps, laid out like calculate's n = 6 case.
		// Each case shows its own bitmap, and a mode outside 0–4 draws nothing.
		ArrayList<Double> x = new ArrayList<>(); // координата x
		ArrayList<Double> y = new ArrayList<>(); // координата y
		double sum_next_angle = 0;
		for (int i = 0; i < 6; i++) {
			sum_next_angle += 60d;
			double rad = (360d - sum_next_angle) * 0.017453292519943295;
			x.add(Math.cos(rad) * radius_master_out + center_x);
			y.add(Math.sin(rad) * radius_master_out + center_y);
		}

		//Замыкаем цикл, добавляя первые элементы коллекций в конец
		x.add(x.get(0));
		y.add(y.get(0));

		switch (mode) {
			// Соединяем все точки сторонами, первая сторона выделена цветом
			case 0:
				// The first flag gives only the edge from vertex 0 to vertex 1 the highlight
				// paint.
				boolean first = true;
				for (int i = 0; i < x.size() - 1; i++) {
					// Рисуем линию из точки (x0;y0) в (x1, y1)
					canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
							y.get(i + 1).floatValue(), first ? s_p_paint : paint);
					first = false;
				}
				imageView.setImageBitmap(bitmap);
				break;
			// Контур и заливка фигуры
			case 1: {
				for (int i = 0; i < x.size() - 1; i++) {
					// Рисуем линию из точки (x0;y0) в (x1, y1)
					canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
							y.get(i + 1).floatValue(), paint);
				}
				ArrayList<Double> x1 = new ArrayList<>();
				ArrayList<Double> y1 = new ArrayList<>();
				Path pth = new Path();
				pth.setFillType(Path.FillType.EVEN_ODD);
				double sum_fill_angle = 0;
				// This recomputes the same six points as x and y to build the fill path.
				for (int i = 0; i < 6; i++) {
					sum_fill_angle += 60d;
					double rad = (360d - sum_fill_angle) * 0.017453292519943295;
					x1.add(Math.cos(rad) * radius_master_out + center_x);
					y1.add(Math.sin(rad) * radius_master_out + center_y);
				}
				x1.add(x1.get(0));
				y1.add(y1.get(0));
				pth.moveTo(x1.get(0).floatValue(), y1.get(0).floatValue());
				for (int i = 0; i < x1.size(); i++) {
					pth.lineTo(x1.get(i).floatValue(), y1.get(i).floatValue());
				}
				pth.close();
				canvas.drawPath(pth, fill_paint);
				imageView.setImageBitmap(bitmap);
			}
			break;
			// Выделяем внутренний угол у первой вершины
			case 2: {
				RectF circle = new RectF();
				float _x1 = x.get(0).floatValue() - radius_master_out / 4;
				float _y1 = y.get(0).floatValue() - radius_master_out / 4;
				float _x2 = radius_master_out / 4 + x.get(0).floatValue();
				float _y2 = radius_master_out / 4 + y.get(0).floatValue();
				circle.set(_x1, _y1, _x2, _y2);
				// The hexagon's interior angle is 120°, so starting at 60 and sweeping 120 matches
				// calculate's angle/2 and angle.
				canvas.drawArc(circle, 60f, 120f, true, paint_circle_radius);
				// Соединяем все точки сторонами (фигуру не заполняем)
				for (int i = 0; i < x.size() - 1; i++) {
					// Рисуем линию из точки (x0;y0) в (x1, y1)
					canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
							y.get(i + 1).floatValue(), paint);
				}
				imageView.setImageBitmap(bitmap);
				break;
			}
			// Вписанная окружность и её радиус к середине стороны
			case 3: {
				double side = Math.sqrt(((x.get(1) - x.get(0)) * (x.get(1) - x.get(0))) + ((y.get(1) - y.get(0)) *
						(y.get(1) - y.get(0))));
				// A regular hexagon's side equals radius_master_out, so this inradius is about
				// 0.866 of that radius, minus 2.5 px.
				float mini_circle = (float) ((float) (side / (Math.tan(Math.PI / 6) * 2d)) - 2.5);
				RectF circle = new RectF();
				circle.set(center_x - mini_circle, center_y - mini_circle, center_x +
						mini_circle, center_y + mini_circle);
				canvas.drawArc(circle, 0f, 360f, true, paint_circle_radius);

				// Радиус вписанной
				canvas.drawLine(center_x, center_y, (float) (x.get(0) + x.get(1)) / 2, (float) (y.get(0) + y.get(1)) / 2,
						point_paint);
				// Соединяем все точки сторонами (фигуру не заполняем)
				for (int i = 0; i < x.size() - 1; i++) {
					// Рисуем линию из точки (x0;y0) в (x1, y1)
					canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
							y.get(i + 1).floatValue(), paint);
				}
				imageView.setImageBitmap(bitmap);
			}
			break;
			// Описанная окружность и её радиус к вершине
			case 4: {
				RectF circle = new RectF();
				// Окружность чуть больше, чтобы не перекрывать контур фигуры
				float k = 2.5f;
				float mini_circle = radius_master_out + k;
				circle.set(center_x - mini_circle, center_y - mini_circle, center_x + mini_circle,
						center_y + mini_circle);
				canvas.drawArc(circle, 0f, 360f, true, paint_circle_radius);

				// The radius line goes to vertex 0, as in calculate's mode 4.
				canvas.drawLine(center_x, center_y, x.get(0).floatValue(), y.get(0).floatValue(), point_paint);
				// Соединяем все точки сторонами (фигуру не заполняем)
				for (int i = 0; i < x.size() - 1; i++) {
					// Рисуем линию из точки (x0;y0) в (x1, y1)
					canvas.drawLine(x.get(i).floatValue(), y.get(i).floatValue(), x.get(i + 1).floatValue(),
							y.get(i + 1).floatValue(), paint);
				}

				imageView.setImageBitmap(bitmap);
			}
			break;
		}
	}

	/** Возвращает ID основного макета активити */
	@Override
	public int getLayoutId() {
		// The base activity uses this layout resource for the screen.
		return R.layout.polygon;
	}

	@Override
	public int getTitleId() {
		// String resource used for the screen title.
		return R.string.polygon_title;
	}
}
