/*
 * Checks whether an input stream matches the expression grammar and builds no result.
 * parseExpression is the entry point, and parseOperatorList and parseRealLiteral call each other
 * for nested parentheses and argument lists. Every rule peeks at the next token kind through
 * advanceToken and accepts tokens through consumeToken. The peeked kind stays cached in nextKind
 * until consumeToken clears it, and fetched tokens stay linked through Token.next, so each token
 * is read from TokenManager once. Each optional part that is skipped, and each failed choice,
 * stores tokenCount in errorPositions; a failing consumeToken merges the follow masks of all slots
 * holding the current count into the ParseException's expected kinds.
 */
package app.expr.parser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * # ExprParser
 *
 * LL(1) recursive descent parser for the expression language.
 *
 * ## Design
 * Tokens are read lazily from an internal token manager (`TokenManager`); every
 * decision is made on the kind of the next token only.
 *
 * ## Error Handling
 * Any grammar violation results in a `ParseException`, carrying the current
 * token, an array of expected token kinds and the token image table.
 */
public final class ExprParser implements ParserConstants {
	/**
	 * Five parallel bit tables with one word per errorPositions slot (21 slots): bit j of
	 * followMaskA[i], B, C, D and E marks token kind j, j+32, j+64, j+96 and j+128 as expected
	 * when slot i matches the failing position. For example, bit 3 of followMaskC[i] marks kind
	 * 67.
	 */
	public static int[]
			followMaskA = { 0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
					0x0, 0x0, },
			followMaskB = { 0x10034000, 0xe87f0000, 0xe87f0000, 0x1800000, 0x1800000, 0x0, 0x0, 0x30000, 0x30000, 0x0,
					0x10000000, 0x4000, 0x10004000, 0x6000000, 0x6000000, 0x10034000, 0x425fc000, 0x425fc000, 0x0, 0x0,
					0x10000000, },
			followMaskC = { 0xfffc0030, 0x7fcf, 0x7fcf, 0x0, 0x0, 0x30, 0x30, 0x0, 0x0, 0xfffc0000, 0x0, 0x0, 0xfffc0000,
					0x0, 0x0, 0xfffc0030, 0x4001d, 0x4001d, 0x8000, 0x8000, 0x0, },
			followMaskD = { 0x3fffffff, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x7ffffff, 0x38000000, 0x0,
					0x3fffffff, 0x0, 0x0, 0x3fffffff, 0x0, 0x0, 0x8000000, 0x8000000, 0x28000000, },
			followMaskE = { 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
					0x0, 0x0, };
	/**
	 * Last accepted token, initially an empty Token; its next chain holds tokens that were peeked
	 * but not yet consumed.
	 */
	public Token currentToken;
	public Token lookahead;
	/**
	 * Kind of the peeked token, or -1 when no peek is cached; consumeToken resets it so the next
	 * rule peeks again.
	 */
	public int nextKind;
	/**
	 * Number of tokens accepted so far; it is the position stamp compared against errorPositions.
	 */
	public int tokenCount;
	/**
	 * For each of the 21 decision points, the tokenCount at which it last declined or failed, or
	 * -1 if never.
	 */
	public final int[] errorPositions = new int[21];
	/**
	 * Rebuilt on every failed consumeToken: one single-element array per expected kind.
	 */
	public final List<int[]> expectedSequences = new ArrayList<>();
	public int[] expectedSequence;
	/**
	 * Kind requested by a failing consumeToken; it is added to the expected set when not negative,
	 * then reset to -1.
	 */
	public int forcedKind = -1;
	public JavaCharStream charStream;
	public TokenManager tokenManager;

	public ExprParser(InputStream inputStream) {
		try {
			charStream = new JavaCharStream(inputStream, null, 1, 1);
		} catch (UnsupportedEncodingException e) {
			// The checked UnsupportedEncodingException is wrapped so that the constructor declares
			// no exceptions.
			throw new RuntimeException(e);
		}
		tokenManager = new TokenManager(charStream);
		currentToken = new Token();
		nextKind = -1;
		tokenCount = 0;
		// Filling the slots with -1 keeps them from matching tokenCount, which starts at 0 and
		// only grows.
		for (int i = 0; i < 21; i++)
			errorPositions[i] = -1;
	}

	/**
	 * Root rule: an optional operator list followed by the end of input (kind 0).
	 */
	public final void parseExpression() {
		try {
			// Empty input is accepted: when the first kind is 0, the operator list is skipped and
			// only end of input is consumed.
			int kind = nextKind == -1 ? this.advanceToken() : nextKind;
			if (kind != 0) {
				switch (kind) {
					// Exactly the kinds that parseRealLiteral can begin with; any other first
					// token is rejected before the list is entered.
					case 46: case 48: case 49: case 60: case 68: case 69:
					case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91:
					case 92: case 93: case 94: case 95: case 96: case 97: case 98: case 99: case 100: case 101:
					case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110:
					case 111: case 112: case 113: case 114: case 115: case 116: case 117: case 118: case 119:
					case 120: case 121: case 122: case 123: case 124: case 125:
						break;
					default:
						this.errorPositions[0] = tokenCount;
						// Asking for kind -1 sends consumeToken into its error path unless the
						// token's kind is -1, which raises the detailed ParseException; the bare
						// throw runs only if that call returns.
						this.consumeToken(-1);
						throw new ParseException();
				}
				this.parseOperatorList();
			}
			// After the list, only end of input is accepted, so a trailing token that is not an
			// operator fails here.
			this.consumeToken(0);
		} catch (Throwable thrown) {
			// Rethrows any throwable, checked ones included, although the method declares no
			// throws clause.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Operator list: a literal followed by any number of (operator, literal) pairs.
	 */
	public final void parseOperatorList() throws ParseException {
		// The initializer parses the first literal and the update clause parses each later one,
		// running only after an operator was consumed. Example: for literal, 48, literal, 0, the
		// loop parses two literals and returns on seeing kind 0.
		for (this.parseRealLiteral();; this.parseRealLiteral()) {
			int kind = nextKind == -1 ? this.advanceToken() : nextKind;
			switch (kind) {
				// Operator kinds; 48 and 49 can also be a literal's prefix, but directly after a
				// literal they are taken as operators.
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 59:
				case 61:
				case 62:
				case 63:
				case 64:
				case 65:
				case 66:
				case 67:
				case 70:
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:
				case 77:
				case 78:
					// Peeks again instead of reusing kind, which is the same cached nextKind
					// because nothing was consumed in between.
					switch (nextKind == -1 ? this.advanceToken() : nextKind) {
						case 48:
							this.consumeToken(48);
							break;
						case 49:
							this.consumeToken(49);
							break;
						case 50:
							this.consumeToken(50);
							break;
						case 51:
							this.consumeToken(51);
							break;
						case 52:
							this.consumeToken(52);
							break;
						case 53:
							this.consumeToken(53);
							break;
						case 54:
							this.consumeToken(54);
							break;
						case 59:
							this.consumeToken(59);
							break;
						case 61:
							this.consumeToken(61);
							break;
						case 62:
							this.consumeToken(62);
							break;
						case 63:
							this.consumeToken(63);
							break;
						case 64:
							this.consumeToken(64);
							break;
						case 65:
							this.consumeToken(65);
							break;
						case 66:
							this.consumeToken(66);
							break;
						case 67:
							this.consumeToken(67);
							break;
						case 70:
							this.consumeToken(70);
							break;
						case 71:
							this.consumeToken(71);
							break;
						case 72:
							this.consumeToken(72);
							break;
						case 73:
							this.consumeToken(73);
							break;
						case 74:
							this.consumeToken(74);
							break;
						case 75:
							this.consumeToken(75);
							break;
						case 76:
							this.consumeToken(76);
							break;
						case 77:
							this.consumeToken(77);
							break;
						case 78:
							this.consumeToken(78);
							break;
						default:
							this.errorPositions[2] = tokenCount;
							this.consumeToken(-1);
							throw new ParseException();
					}
					break;
				default:
					// A non-operator ends the list without being consumed; the stamp lets slot 1's
					// follow mask join the expected set if the caller then fails at this same
					// token.
					this.errorPositions[1] = tokenCount;
					return;
			}
		}
	}

	/**
	 * Peeks without consuming. It reuses currentToken.next when an earlier peek already fetched
	 * it; otherwise it pulls one token from the token manager and links it in. It returns the kind
	 * and caches it in nextKind.
	 */
	public final int advanceToken() {
		this.lookahead = this.currentToken.next;
		if (this.lookahead == null)
			return this.nextKind = (this.currentToken.next = this.tokenManager.getNextToken()).kind;
		return this.nextKind = this.lookahead.kind;
	}

	/**
	 * # RealLiteral
	 *
	 * Optional prefixes (68|69 then 48|49), a primary part, and an optional
	 * suffix (55|56). The primary part is a parenthesised operator list, a single
	 * token of kinds 82..122, or a 60/123/124/125 form optionally followed by a
	 * parenthesised, comma separated (57|58) list of operator lists.
	 *
	 * @throws ParseException if the token stream does not match the grammar.
	 */
	public final void parseRealLiteral() throws ParseException {
		// Each optional part peeks, then switches again on the same cached kind to consume it.
		// When the part is absent, its slot is stamped instead, so an error at this token also
		// lists the kinds that could have appeared there.
		int kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
		if (kind == 68 || kind == 69) {
			switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
				case 68:
					this.consumeToken(68);
					break;
				case 69:
					this.consumeToken(69);
					break;
				default:
					this.errorPositions[5] = tokenCount;
					this.consumeToken(-1);
					throw new ParseException();
			}
		} else
			this.errorPositions[6] = tokenCount;

		kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
		if (kind == 48 || kind == 49) {
			switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
				case 48:
					this.consumeToken(48);
					break;
				case 49:
					this.consumeToken(49);
					break;
				default:
					this.errorPositions[7] = tokenCount;
					this.consumeToken(-1);
					throw new ParseException();
			}
		} else
			this.errorPositions[8] = tokenCount;

		kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
		// Labelled so a single-token primary can break straight to the suffix, skipping the head
		// and argument parts below.
		primary:
		if (kind == 46) {
			this.consumeToken(46);
			// Recursion for nesting, so depth is bounded only by the Java stack; this form also
			// skips the head and argument parts.
			this.parseOperatorList();
			this.consumeToken(47);
		} else {
			switch (kind) {
				// These kinds only select the head form here; the head block below consumes them.
				case 60:
				case 123:
				case 124:
				case 125:
					break;
				case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91:
				case 92: case 93: case 94: case 95: case 96: case 97: case 98: case 99: case 100: case 101:
				case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110:
				case 111: case 112: case 113: case 114: case 115: case 116: case 117: case 118: case 119:
				case 120: case 121: case 122:
					switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
						case 82: this.consumeToken(82); break;
						case 83: this.consumeToken(83); break;
						case 84: this.consumeToken(84); break;
						case 85: this.consumeToken(85); break;
						case 86: this.consumeToken(86); break;
						case 87: this.consumeToken(87); break;
						case 88: this.consumeToken(88); break;
						case 89: this.consumeToken(89); break;
						case 90: this.consumeToken(90); break;
						case 91: this.consumeToken(91); break;
						case 92: this.consumeToken(92); break;
						case 93: this.consumeToken(93); break;
						case 94: this.consumeToken(94); break;
						case 95: this.consumeToken(95); break;
						case 96: this.consumeToken(96); break;
						case 97: this.consumeToken(97); break;
						case 98: this.consumeToken(98); break;
						case 99: this.consumeToken(99); break;
						case 100: this.consumeToken(100); break;
						case 101: this.consumeToken(101); break;
						case 102: this.consumeToken(102); break;
						case 103: this.consumeToken(103); break;
						case 104: this.consumeToken(104); break;
						case 105: this.consumeToken(105); break;
						case 106: this.consumeToken(106); break;
						case 107: this.consumeToken(107); break;
						case 108: this.consumeToken(108); break;
						case 109: this.consumeToken(109); break;
						case 110: this.consumeToken(110); break;
						case 111: this.consumeToken(111); break;
						case 112: this.consumeToken(112); break;
						case 113: this.consumeToken(113); break;
						case 114: this.consumeToken(114); break;
						case 115: this.consumeToken(115); break;
						case 116: this.consumeToken(116); break;
						case 117: this.consumeToken(117); break;
						case 118: this.consumeToken(118); break;
						case 119: this.consumeToken(119); break;
						case 120: this.consumeToken(120); break;
						case 121: this.consumeToken(121); break;
						case 122: this.consumeToken(122); break;
						default:
							this.errorPositions[9] = tokenCount;
							this.consumeToken(-1);
							throw new ParseException();
					}
					break primary;
				default:
					// None of the primary forms can start with this kind, so it is reported as an
					// error here.
					this.errorPositions[12] = tokenCount;
					this.consumeToken(-1);
					throw new ParseException();
			}

			kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
			// Labelled so that kind 124 can be consumed on its own and leave without the second
			// switch.
			head:
			{
				if (kind != 60) {
					switch (kind) {
						case 123:
						case 125:
							break;
						case 124:
							this.consumeToken(124);
							break head;
						default:
							this.errorPositions[10] = tokenCount;
							this.consumeToken(-1);
							throw new ParseException();
					}
				}
				// Reached for 60, 123 and 125, which are consumed here; 125 alone continues into
				// groups.
				switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
					case 60:
						this.consumeToken(60);
						break;
					case 123:
						this.consumeToken(123);
						break;
					case 125:
						this.consumeToken(125);
						// 125 opens one or more groups, each led by 79 or 123, and the run must
						// close with kind 126.
						int groupKind;
						// one or more groups, each 79 or 123 followed by a run of item tokens
						do {
							switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
								case 79:
									this.consumeToken(79);
									break;
								case 123:
									this.consumeToken(123);
									items:
									while (true) {
										// A run of any of these kinds is consumed one at a time;
										// the first other kind ends the group without error.
										switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
											case 46: case 47: case 48: case 49: case 50: case 51: case 52:
											case 54: case 57: case 62: case 64: case 66: case 67: case 68: case 82:
												break;
											default:
												this.errorPositions[16] = tokenCount;
												break items;
										}
										switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
											case 46: this.consumeToken(46); break;
											case 47: this.consumeToken(47); break;
											case 48: this.consumeToken(48); break;
											case 49: this.consumeToken(49); break;
											case 50: this.consumeToken(50); break;
											case 51: this.consumeToken(51); break;
											case 52: this.consumeToken(52); break;
											case 54: this.consumeToken(54); break;
											case 57: this.consumeToken(57); break;
											case 62: this.consumeToken(62); break;
											case 64: this.consumeToken(64); break;
											case 66: this.consumeToken(66); break;
											case 67: this.consumeToken(67); break;
											case 68: this.consumeToken(68); break;
											case 82: this.consumeToken(82); break;
											default:
												this.errorPositions[17] = tokenCount;
												this.consumeToken(-1);
												throw new ParseException();
										}
									}
									break;
								default:
									this.errorPositions[18] = tokenCount;
									this.consumeToken(-1);
									throw new ParseException();
							}
							// Another 79 or 123 starts a further group; anything else must be the
							// closing 126, or consumeToken throws with slot 19's follow kinds.
							groupKind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
						} while (groupKind == 79 || groupKind == 123);
						this.errorPositions[19] = tokenCount;
						this.consumeToken(126);
						break;
					default:
						this.errorPositions[20] = tokenCount;
						this.consumeToken(-1);
						throw new ParseException();
				}
			}

			if ((this.nextKind == -1 ? this.advanceToken() : this.nextKind) == 46) {
				this.consumeToken(46);
				kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
				// The list may be empty: if the token after 46 cannot start a literal, the block
				// is left and 47 is required at once.
				arguments:
				{
					switch (kind) {
						case 46: case 48: case 49: case 60: case 68: case 69:
						case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91:
						case 92: case 93: case 94: case 95: case 96: case 97: case 98: case 99: case 100: case 101:
						case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110:
						case 111: case 112: case 113: case 114: case 115: case 116: case 117: case 118: case 119:
						case 120: case 121: case 122: case 123: case 124: case 125:
							break;
						default:
							this.errorPositions[15] = tokenCount;
							break arguments;
					}
					this.parseOperatorList();
					// Each separator 57 or 58 demands another operator list, so a separator
					// directly before 47 fails inside parseRealLiteral.
					while (true) {
						kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
						if (kind != 57 && kind != 58) {
							this.errorPositions[13] = tokenCount;
							break;
						}
						switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
							case 57:
								this.consumeToken(57);
								break;
							case 58:
								this.consumeToken(58);
								break;
							default:
								this.errorPositions[14] = tokenCount;
								this.consumeToken(-1);
								throw new ParseException();
						}
						this.parseOperatorList();
					}
				}
				this.consumeToken(47);
			} else
				this.errorPositions[11] = tokenCount;
		}

		// The suffix check runs for every primary form, including the parenthesised and
		// single-token ones.
		kind = this.nextKind == -1 ? this.advanceToken() : this.nextKind;
		if (kind == 55 || kind == 56) {
			switch (this.nextKind == -1 ? this.advanceToken() : this.nextKind) {
				case 55:
					this.consumeToken(55);
					break;
				case 56:
					this.consumeToken(56);
					break;
				default:
					this.errorPositions[3] = tokenCount;
					this.consumeToken(-1);
					throw new ParseException();
			}
		} else
			this.errorPositions[4] = tokenCount;
	}

	/**
	 * Advances one token, fetching it if none is linked, and clears the cached peek. On a kind
	 * match it counts the token; otherwise it restores currentToken, leaving the unexpected token
	 * linked as its next, and builds the expected set.
	 */
	public final void consumeToken(final int kind) throws ParseException {
		final Token oldToken;
		if ((oldToken = currentToken).next != null)
			this.currentToken = currentToken.next;
		else
			this.currentToken = (currentToken.next = this.tokenManager.getNextToken());
		nextKind = -1;
		if (this.currentToken.kind == kind) {
			++tokenCount;
			return;
		}
		this.currentToken = oldToken;
		this.forcedKind = kind;
		this.expectedSequences.clear();
		// 129 entries cover kinds 0 to 128; a request for kind -1 adds nothing because of the
		// check below.
		final boolean[] tokenExpected = new boolean[129];
		if (this.forcedKind >= 0) {
			tokenExpected[this.forcedKind] = true;
			this.forcedKind = -1;
		}
		// Only slots stamped with the current count contribute. For example, if parseRealLiteral
		// fails at count 3 with no prefix tokens, slots 6, 8 and 12 all hold 3, so their masks are
		// merged.
		for (int i = 0; i < 21; ++i) {
			if (this.errorPositions[i] == tokenCount) {
				for (int j = 0; j < 32; ++j) {
					if ((ExprParser.followMaskA[i] & 1 << j) != 0x0)
						tokenExpected[j] = true;
					if ((ExprParser.followMaskB[i] & 1 << j) != 0x0)
						tokenExpected[j + 32] = true;
					if ((ExprParser.followMaskC[i] & 1 << j) != 0x0)
						tokenExpected[j + 64] = true;
					if ((ExprParser.followMaskD[i] & 1 << j) != 0x0)
						tokenExpected[j + 96] = true;
					if ((ExprParser.followMaskE[i] & 1 << j) != 0x0)
						tokenExpected[j + 128] = true;
				}
			}
		}
		// Each expected kind becomes its own one-element sequence, in ascending kind order.
		for (int i = 0; i < 129; ++i) {
			if (tokenExpected[i]) {
				(this.expectedSequence = new int[1])[0] = i;
				expectedSequences.add(this.expectedSequence);
			}
		}
		final int[][] exptokseq = new int[expectedSequences.size()][];
		for (int i = 0; i < expectedSequences.size(); ++i) {
			exptokseq[i] = expectedSequences.get(i);
		}
		throw new ParseException(currentToken, exptokseq, ParserConstants.tokenImage);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
