/*
 * Tests the processor's predicate evaluation against a map of names to integers: names resolve to
 * their values, arithmetic runs before the comparison, and a name absent from the map throws a
 * RuntimeException whose message quotes it.
 */
package com.minovex.pp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BooleanPredicateProcessorTest {
    private final BooleanPredicateProcessor processor = new BooleanPredicateProcessor();

    @Test
    public void comparesAfterResolvingNamesAndArithmetic() {
        Map<String, Integer> memory = new HashMap<>();
        memory.put("gold", 8);
        memory.put("score", 3);

        // With gold at 8, the left side is 10, which meets >= 10; the last case sums to 6, not 5,
        // so it is false.
        assertTrue(processor.processPredicate("gold + 2 >= 10", memory));
        assertFalse(processor.processPredicate("gold > 8", memory));
        assertTrue(processor.processPredicate("score < 4", memory));
        assertFalse(processor.processPredicate("score <= 2", memory));
        assertTrue(processor.processPredicate("gold - score == 5", memory));
        assertFalse(processor.processPredicate("1 + 2 + 3 == 5", memory));
    }

    @Test
    public void unknownNameIsAnError() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> processor.processPredicate("mood > 1", new HashMap<>()));
        assertTrue(e.getMessage().contains("'mood'"));
    }
}
