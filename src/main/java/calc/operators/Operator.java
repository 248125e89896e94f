package calc.operators;

import app.util.parse.ExpressionException;
import java.util.Objects;

/** Base class for all operators. */
public abstract class Operator {
	/** The symbol of this operator. */
	public final String symbol;

	/** The precedence of the operator. */
	public final int precedence;

	/** String evaluation method. Binary only! */
	public String evalString(String left, String right) throws ExpressionException {
		// Default for operators with no string form; only subclasses that override accept strings.
		throw new ExpressionException("Invalid operation for a string.");
	}

	@Override
	public boolean equals(Object o) {
		if(o == null) return false;

		// Two operators are equal when their symbols match; precedence and the unary flag are
		// ignored here.
		if(o instanceof Operator other) {
			return this.symbol.equals(other.symbol);
		}
		else {
			// Comparing against any non-operator object throws instead of returning false.
			throw new IllegalStateException("Invalid operator object.");
		}
	}

	@Override
	public int hashCode() {
		// Hashes the symbol alone, as equals compares nothing else.
		return Objects.hash(symbol);
	}

	@Override
	public String toString() {
		return symbol;
	}

	public int symbolLength() {
		return symbol.length();
	}

	/** Simple constructor. */
	public Operator(String symbol, int precedence) {
		// This constructor leaves unary false, so the operator is binary only.
		this.symbol = symbol;
		this.precedence = precedence;
	}

	/** Applies this operator to a unary value. */
	public double applyUnary(double value) { return 0; };

	/** Applies this operator to two values, left and right, in that order. */
	public double applyBinary(double left, double right) { return 0; };

	/** Indicates this operator can also be used as a unary operator. */
	public boolean unary;
	/** Constructor method. Unary means the operator can also take a single operand. */
	public Operator(String symbol, int precedence, boolean unary) {
		this.symbol = symbol;
		this.precedence = precedence;
		this.unary = unary;
	}
}
