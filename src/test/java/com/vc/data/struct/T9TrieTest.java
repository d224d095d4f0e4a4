/*
 * Exercises T9Trie with a phone keypad layout. Names are inserted, then digit strings are looked
 * up, and every item whose name starts with a matching letter or digit sequence must be returned.
 */
package com.vc.data.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The T9 search that the contact search (T9DictionaryLoadTask) runs on. */
@RunWith(RobolectricTestRunner.class)
public class T9TrieTest {
    static class Item implements T9Trie.T9SearchableObject {
        final String name;
        String pattern;
        Item(String name) { this.name = name; }
        /**
         * Set by the trie on a match to the matched part of the name, in lower case, as the first
         * test checks.
         */
        @Override public void setSearchPattern(String str) { pattern = str; }
        @Override public String getSearchPattern() { return pattern; }
    }

    private T9Trie<Item> phoneTrie(Item... items) {
        T9Trie<Item> trie = new T9Trie<>();
        // Split on '-', each piece is the letter set of the digit at its position: index 2 is abc
        // and 6 is mno. The second alphabet maps each digit to itself, so numeric names match.
        trie.addT9Alphabet("-,-abc-def-ghi-jkl-mno-pqrs-tuv-wxyz", "-");
        trie.addT9Alphabet("0-1-2-3-4-5-6-7-8-9", "-");
        for (Item i : items) {
            trie.insert(i.name, i);
        }
        return trie;
    }

    @Test
    public void digitsFindNamesByPrefixAndDigits() {
        Item anna = new Item("Anna"), bob = new Item("Bob"), num = new Item("555");
        T9Trie<Item> trie = phoneTrie(anna, bob, num);
        // '26' is a/b/c then m/n/o, so Anna (a,n) and Bob (b,o) both match. '266' keeps only Anna,
        // since Bob spells 262.
        assertEquals(2, trie.retrieve("26").size());
        List<Item> found = trie.retrieve("266");
        assertEquals(1, found.size());
        assertEquals(anna, found.get(0));
        assertEquals("ann", anna.getSearchPattern());
        assertEquals(bob, trie.retrieve("262").get(0));
        assertEquals(num, trie.retrieve("55").get(0));
    }

    @Test
    public void nameThatIsPrefixOfAnotherIsFound() {
        Item ann = new Item("Ann"), anna = new Item("Anna");
        List<Item> found = phoneTrie(ann, anna).retrieve("266");
        assertEquals(2, found.size());
        assertTrue(found.contains(ann) && found.contains(anna));
    }

    @Test
    public void noMatchEmptyInputAndClearedTree() {
        T9Trie<Item> trie = phoneTrie(new Item("Anna"));
        assertTrue(trie.retrieve("266622").isEmpty());
        assertTrue(trie.retrieve("").isEmpty());
        assertTrue(trie.retrieve(null).isEmpty());
        trie.clearTree();
        assertTrue(trie.retrieve("2").isEmpty());
    }
}
