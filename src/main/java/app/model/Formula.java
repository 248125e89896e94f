/*
 * Name and formula pair; the formula is stored wrapped in $ delimiters.
 */
package app.model;

public class Formula {

    public final String name;
    public final String formula;

    public Formula(String name, String formula) {
        this.name = name;
        this.formula = "$" + formula + "$";
    }
}
