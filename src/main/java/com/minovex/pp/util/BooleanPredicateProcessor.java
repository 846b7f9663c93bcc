/*
 * Evaluates space-separated integer comparisons such as "score + 2 >= 10". processPredicate calls
 * resolveVariables, which swaps names for values from the map and rejects unknown tokens.
 * processArithmetic then folds + and - from left to right. The two remaining operands are compared
 * with the operator between them.
 */
package com.minovex.pp.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Used to evaluate boolean predicates.
 */
public class BooleanPredicateProcessor {
  /**
   * Accepts only the digits 0-9, so "-5" is not numeric; an empty string passes because the loop
   * never runs.
   */
  private boolean isNumeric(String toCheck) {
    for (int i = 0; i < toCheck.length(); i++) {
      char c = toCheck.charAt(i);
      if (c < '0' || c > '9') {
        return false;
      }
    }
    return true;
  }

  /**
   * Modifies arr in place. Example: ["4","+","2","-","1",">","3"]: i=2 gives "6" and nulls the
   * first two slots, i=4 gives 6-1=5, and the compacted result is ["5",">","3"].
   */
  String[] processArithmetic(String[] arr) {
    for (int i = 2; i < arr.length; i++) {
      if (arr[i - 1].equals("+")) {
        arr[i] = Integer.toString(Integer.parseInt(arr[i - 2]) +
            Integer.parseInt(arr[i]));
        arr[i - 1] = arr[i - 2] = null;
      } else if (arr[i - 1].equals("-")) {
        arr[i] = Integer.toString(Integer.parseInt(arr[i - 2]) -
            Integer.parseInt(arr[i]));
        arr[i - 1] = arr[i - 2] = null;
      }
    }
    List<String> newArr = new ArrayList<>(arr.length);
    for (String s : arr) {
      if (s != null) {
        newArr.add(s);
      }
    }
    return newArr.toArray(new String[0]);
  }

  public boolean processPredicate(String predicate,
                                  Map<String, Integer> metaNameValues) {
    String[] tokens = resolveVariables(predicate, metaNameValues);
    tokens = processArithmetic(tokens);
    // Expects exactly operand, comparator, operand after folding; tokens past index 2 are ignored
    // and fewer than three throw.
    String operation = tokens[1];
    int operand0 = Integer.parseInt(tokens[0]);
    int operand1 = Integer.parseInt(tokens[2]);
    boolean ret;
    switch (operation) {
      case ">":
        ret = operand0 > operand1;
        break;
      case ">=":
        ret = operand0 >= operand1;
        break;
      case "<":
        ret = operand0 < operand1;
        break;
      case "<=":
        ret = operand0 <= operand1;
        break;
      case "==":
        ret = operand0 == operand1;
        break;
      default:
        throw new RuntimeException(
            String.format("Listen you mother fucker, I'm not interested in that operation. Take your %s and fuck off!",
                operation));
    }
    return ret;
  }

  @NonNull
  private String[] resolveVariables(String input, Map<String, Integer> metaNameValues) {
    // Splits on single spaces, so every token must be separated by exactly one space.
    String[] pieces = input.split(" ");
    for (int i = 0; i < pieces.length; i++) {
      // A map key is checked before the numeric test, so a variable named like a number takes its
      // mapped value.
      if (metaNameValues.containsKey(pieces[i])) {
        pieces[i] = metaNameValues.get(pieces[i]).toString();
      } else {
        if (!isNumeric(pieces[i]) && !isAnOperator(pieces[i])) {
          throw new RuntimeException(String.format("Unable to resolve variable for string = '%s'", pieces[i]));
        }
      }
    }
    return pieces;
  }

  /**
   * + and - are accepted here and folded later; the comparison operators mirror the
   * processPredicate switch.
   */
  private boolean isAnOperator(String piece) {
    switch (piece) {
      case "+":
      case "-":
      case ">":
      case ">=":
      case "<":
      case "<=":
      case "==":
        return true;
      default:
        return false;
    }
  }
}
