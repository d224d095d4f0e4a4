/*
 * Indexes searchable objects under lowercase strings in a character trie and finds them from
 * keypad digit sequences. addT9Alphabet fills a per-digit letter table. insert walks or grows one
 * node per character and caches the end node. retrieve then expands a breadth-first frontier one
 * digit at a time over every letter that digit maps to. Each frontier node left after the last
 * digit gives up its own objects and those of all its descendants.
 */
package com.vc.data.struct;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class T9Trie<E extends T9Trie.T9SearchableObject> {
    private Node mRootNode;
    private String[] mDigitSymbols;
    /**
     * Maps each lowercased inserted string to its end node, so a repeat insert skips the walk; it
     * is cleared whenever the root is replaced.
     */
    private final Map<String, Node> mNodesCache;

    private static final int DIGIT_COUNT = 10;

    public T9Trie() {
        mRootNode = new Node();
        mDigitSymbols = new String[DIGIT_COUNT];
        mNodesCache = new HashMap<>();
    }

    /**
     * Uses String.split, so separator is a regex, and part i goes to digit i starting at 0; parts
     * past the tenth are ignored. Calls append rather than replace, so "abc" then "xyz" for one
     * digit leaves "abcxyz", tried in that order.
     */
    public void addT9Alphabet(String symbols, String separator) {
        String[] newSymbols = symbols.split(separator);
        for (int i = 0; i < mDigitSymbols.length; i++) {
            if (i < newSymbols.length) {
                String prevDigitStr = mDigitSymbols[i];
                if (prevDigitStr == null) {
                    prevDigitStr = "";
                }
                String newDigitStr = newSymbols[i];
                if (newDigitStr == null) {
                    newDigitStr = "";
                }
                mDigitSymbols[i] = prevDigitStr + newDigitStr.trim().toLowerCase();
            }
        }
    }

    /**
     * A null string is ignored. Inserting the same string twice adds both objects to one node,
     * with no duplicate check. An empty string attaches the object to the root, which retrieve
     * never returns.
     */
    public void insert(String str, E leafObj) {
        if (str != null) {
            str = str.toLowerCase();

            // try to get cached node
            Node currentNode = mNodesCache.get(str);
            if (currentNode == null) {
                currentNode = mRootNode;
                for (int i = 0; i < str.length(); i++) {
                    char symbol = str.charAt(i);
                    Node childNode = currentNode.getChildByCharacter(symbol);
                    if (childNode == null) {
                        currentNode = currentNode.addChild(symbol);
                    } else {
                        currentNode = childNode;
                    }
                }
                mNodesCache.put(str, currentNode);
            }

            currentNode.addNodeObject(leafObj);
        }
    }

    /**
     * Returns an empty list for null or empty digits. With 2 = "abc" and 6 = "mno" and "anna" and
     * "cora" inserted, "26" leaves frontier nodes "an" and "co", so both objects return with those
     * patterns. A digit with no letters or no matching child empties the frontier.
     */
    public List<E> retrieve(String digits) {
        List<E> result = new LinkedList<>();
        List<E> foundObjects = new ArrayList<>();

        if (digits != null && !digits.equals("")) {

            List<NodeWrapper> nodesQueue = new ArrayList<>();
            nodesQueue.add(new NodeWrapper("", mRootNode));
            for (int i = 0; i < digits.length(); i++) {
                String digitSymbols = getSymbolsForDigit(digits.charAt(i));
                int queueSize = nodesQueue.size();
                // Only entries present before this digit are taken from the front; children
                // appended here wait for the next digit.
                for (int q = 0; q < queueSize; q++) {
                    NodeWrapper currentNode = nodesQueue.remove(0);
                    if (currentNode.node.hasChildren()) {
                        for (int j = 0; j < digitSymbols.length(); j++) {
                            Node childNode = currentNode.node.getChildByCharacter(digitSymbols.charAt(j));
                            if (childNode != null) {
                                String searchPattern = currentNode.searchPattern + digitSymbols.charAt(j);
                                nodesQueue.add(new NodeWrapper(searchPattern, childNode));
                            }
                        }
                    }
                }
            }

            for (NodeWrapper node : nodesQueue) {
                getLeafObjects(node, result, foundObjects);
            }
        }

        return result;
    }

    /**
     * Keeps the alphabet; clearAll also resets it.
     */
    public void clearTree() {
        mNodesCache.clear();
        mRootNode = new Node();
    }

    public void clearAll() {
        mDigitSymbols = new String[DIGIT_COUNT];
        clearTree();
    }

    /**
     * Not lowercased here, so callers must pass the form insert stored; gives null when absent,
     * else the node's live list.
     */
    public List<E> getObjectsFromCache(String str) {
        Node node = mNodesCache.get(str);
        if (node != null) {
            return node.getNodeObjects();
        }
        return null;
    }

    private void getLeafObjects(NodeWrapper nodeWrapper, List<E> objects, List<E> foundObjects) {
        getLeafObjects(nodeWrapper.searchPattern, nodeWrapper.node, objects, foundObjects);
    }

    /**
     * Depth-first over the whole subtree with the frontier pattern passed down unchanged, so
     * "anna" reached from "an" is stamped "an".
     */
    private void getLeafObjects(String searchPattern, Node subNode, List<E> objects, List<E> foundContacts) {
        if (subNode == null) {
            return;
        }

        // Duplicates are dropped by equals, and the first pattern found is the one set on the
        // shared object.
        List<E> nodeObjects = subNode.getNodeObjects();
        for (E obj : nodeObjects) {
            if (!foundContacts.contains(obj)) {
                obj.setSearchPattern(searchPattern);
                objects.add(obj);
                foundContacts.add(obj);
            }
        }
        if (subNode.hasChildren()) {
            // SparseArray keeps keys sorted, so children are visited in ascending character code.
            SparseArray<Node> children = subNode.getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                getLeafObjects(searchPattern, children.valueAt(i), objects, foundContacts);
            }
        }
    }

    /**
     * Characters that fail Byte.parseByte are used literally after trim: '*' matches '*', a space
     * matches nothing, and an uppercase letter matches nothing in the lowercase trie.
     */
    private String getSymbolsForDigit(char digitChar) {
        try {
            byte digit = Byte.parseByte("" + digitChar);
            if (digit >= mDigitSymbols.length) {
                return "";
            } else {
                return mDigitSymbols[digit] != null ? mDigitSymbols[digit] : "";
            }
        } catch (NumberFormatException e) {
            return Character.toString(digitChar).trim();
        }
    }

    @Override
    public String toString() {
        return mRootNode.toString();
    }

    /**
     * addChild replaces any existing child for that character, so insert calls it only after a
     * failed lookup.
     */
    private class Node {
        private final SparseArray<Node> mChildren = new SparseArray<>();
        private final List<E> mNodeObjects = new ArrayList<>();

        public Node getChildByCharacter(char symbol) {
            return mChildren.get(symbol);
        }

        public Node addChild(char symbol) {
            Node node = new Node();
            mChildren.put(symbol, node);
            return node;
        }

        public boolean hasChildren() {
            return mChildren.size() > 0;
        }

        public boolean addNodeObject(E nodeObject) {
            return mNodeObjects.add(nodeObject);
        }

        public List<E> getNodeObjects() {
            return mNodeObjects;
        }

        public SparseArray<Node> getChildren() {
            return mChildren;
        }
    }

    private class NodeWrapper {
        public String searchPattern;
        public Node node;

        public NodeWrapper(String pattern, Node node) {
            searchPattern = pattern;
            this.node = node;
        }
    }

    public interface T9SearchableObject {
        void setSearchPattern(String str);
        String getSearchPattern();
    }
}
