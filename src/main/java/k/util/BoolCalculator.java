package k.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates expressions such as "a&(b|c)". Each operand is turned into "true" or "false" by
 * getBoolStr; parentheses bind first, then '&', then '|'. Anything unreadable gives null.
 */
public abstract class BoolCalculator {

	private List<String> tokens;
	private int pos;

	protected abstract String getBoolStr(String cond, String propName);

	public Boolean getResult(String expr, String propName) {
		if (expr == null) {
			return null;
		}
		tokens = new ArrayList<>();
		// Splits before and after every operator, keeping the operators.
		for (String s : expr.split("(?<=[&|()])|(?=[&|()])")) {
			s = s.trim();
			if (s.isEmpty()) {
				continue;
			}
			if (!"&|()".contains(s)) {
				s = getBoolStr(s, propName);
				if (!"true".equals(s) && !"false".equals(s)) {
					return null;
				}
			}
			tokens.add(s);
		}
		pos = 0;
		Boolean res = parseOr();
		return pos == tokens.size() ? res : null;
	}

	private Boolean parseOr() {
		Boolean res = parseAnd();
		while (res != null && accept("|")) {
			Boolean right = parseAnd();
			res = right == null ? null : res | right;
		}
		return res;
	}

	private Boolean parseAnd() {
		Boolean res = parseValue();
		while (res != null && accept("&")) {
			Boolean right = parseValue();
			res = right == null ? null : res & right;
		}
		return res;
	}

	private Boolean parseValue() {
		if (accept("(")) {
			Boolean res = parseOr();
			return res != null && accept(")") ? res : null;
		}
		if (accept("true")) {
			return true;
		}
		if (accept("false")) {
			return false;
		}
		return null;
	}

	private boolean accept(String token) {
		if (pos < tokens.size() && tokens.get(pos).equals(token)) {
			pos++;
			return true;
		}
		return false;
	}

}
