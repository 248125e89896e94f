/*
 * Builds the list of algebra tools for the algebra section. Each entry pairs a localized title, an
 * icon drawable and the activity class opened for it.
 */
package app.tabs.sections;

import app.model.ItemSpec;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.algebra.ArithmeticalProgressions;
import com.alnezo.fastentools.tabs.algebra.BoolAlgebra;
import com.alnezo.fastentools.tabs.algebra.Distance;
import com.alnezo.fastentools.tabs.algebra.DivisionWithoutRemainder;
import com.alnezo.fastentools.tabs.algebra.Drob2;
import com.alnezo.fastentools.tabs.algebra.Factorization;
import com.alnezo.fastentools.tabs.algebra.FractionActivity;
import com.alnezo.fastentools.tabs.algebra.GeometricProgression;
import com.alnezo.fastentools.tabs.algebra.Matrix;
import com.alnezo.fastentools.tabs.algebra.MatrixOperations;
import com.alnezo.fastentools.tabs.algebra.Nod32;
import com.alnezo.fastentools.tabs.algebra.PercentageActivity;
import com.alnezo.fastentools.tabs.algebra.QuadraticEquations;
import com.alnezo.fastentools.tabs.algebra.SinCosTable;

import java.util.ArrayList;

public class AlgebraTabs extends BaseTabFragment {
    @Override
    public void populateTabs() {
        // The category tag marks which section this list belongs to; ItemClickHandler uses a
        // category to look up the tool class of a tapped position.
        category = TabCategory.ALGEBRA;
        // A capacity of 14 equals the number of entries added below, so the list never has to
        // grow; change it when adding or removing tools.
        tabItems = new ArrayList<>(14);
        // The order of the add calls is the order of the list, so moving an entry shifts the index
        // of every entry after it.
        tabItems.add(new ItemSpec(getString(R.string.fractions_title), R.drawable.b8, FractionActivity.class));
        tabItems.add(new ItemSpec(getString(R.string.factorization_title), R.drawable.b3, Factorization.class));
        tabItems.add(new ItemSpec(getString(R.string.gcd_lcm_title), R.drawable.b9, Nod32.class));
        tabItems.add(new ItemSpec(getString(R.string.percentage_title), R.drawable.b10, PercentageActivity.class));
        tabItems.add(new ItemSpec(getString(R.string.dividing_title), R.drawable.b5, DivisionWithoutRemainder.class));
        tabItems.add(new ItemSpec(getString(R.string.quadratic_equations_title), R.drawable.b11, QuadraticEquations.class));
        tabItems.add(new ItemSpec(getString(R.string.distance_title), R.drawable.b12, Distance.class));
        tabItems.add(new ItemSpec(getString(R.string.ar_pro), R.drawable.b19, ArithmeticalProgressions.class));
        tabItems.add(new ItemSpec(getString(R.string.ge_pro), R.drawable.b20, GeometricProgression.class));
        tabItems.add(new ItemSpec(getString(R.string.convert_decimal_title), R.drawable.b13, Drob2.class));
        // Matrix and matrix operations share the same icon, so on screen they differ only by
        // title.
        tabItems.add(new ItemSpec(getString(R.string.matrix), R.drawable.b18, Matrix.class));
        tabItems.add(new ItemSpec(getString(R.string.matrix_oper), R.drawable.b18, MatrixOperations.class));
        tabItems.add(new ItemSpec(getString(R.string.bool_expressions), R.drawable.bool_expr, BoolAlgebra.class));
        tabItems.add(new ItemSpec(getString(R.string.brad_table), R.drawable.trig, SinCosTable.class));
    }

}
