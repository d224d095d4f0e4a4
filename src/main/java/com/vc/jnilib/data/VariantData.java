/*
 * Holds one tagged value whose type is fixed at construction. Each constructor sets the type, and
 * the as* getters return the value only for the matching type, with a fallback otherwise. The
 * package-level set methods replace the value only when the type matches. Byte arrays are cloned
 * on the way in.
 */
package com.vc.jnilib.data;

public class VariantData {
    /**
     * toInt gives the numeric tag, for example 6 for T_STRING; getType_int exposes it inside the
     * package.
     */
    public enum Type {
        T_EMPTY(0),

        T_BOOL(1),

        T_INT(2),
        T_LONG(3),

        T_UINT(4),
        T_ULONG(5),

        T_STRING(6),

        T_BIN(7);

        private final int m_value;

        Type(int v) {
            m_value = v;
        }

        public int toInt() {
            return m_value;
        }
    }

    public final Type type;

    /**
     * Holds a boxed Boolean, Integer or Long, a String or a byte[] matching type, or null for
     * T_EMPTY.
     */
    private Object m_value;

    public VariantData() /* make empty */ {
        type = Type.T_EMPTY;
        m_value = null;
    }

    public VariantData(boolean v) {
        type = Type.T_BOOL;
        m_value = v;
    }

    public VariantData(int v) {
        type = Type.T_INT;
        m_value = v;
    }

    public VariantData(long v) {
        type = Type.T_LONG;
        m_value = v;
    }

    public VariantData(String v) {
        type = Type.T_STRING;
        m_value = v;
    }

    /**
     * Stores a clone of the whole array; null stays null.
     */
    public VariantData(byte[] v, int size) {
        type = Type.T_BIN;
        m_value = v != null ? v.clone() : null;
    }

    /**
     * Non-bool types give false, so a stored false and a type mismatch look the same.
     */
    public boolean asBool() {
        final boolean result;
        switch (type) {
            case T_BOOL:
                result = (Boolean) m_value;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Non-int types, including T_LONG, give -1, which looks the same as a stored -1.
     */
    public int asInt() {
        final int result;
        switch (type) {
            case T_INT:
                result = (Integer) m_value;
                break;

            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Only T_LONG answers; an int variant gives -1 here rather than a widened value.
     */
    public long asLong() {
        final long result;
        switch (type) {
            case T_LONG:
                result = (Long) m_value;
                break;

            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Returns null for every type but T_STRING, and also when a T_STRING holds null.
     */
    public final String asString() {
        final String result;
        switch (type) {
            case T_STRING:
                result = (String) m_value;
                break;

            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Returns the stored array itself, not a copy, so edits by the caller change this variant.
     */
    public final byte[] asArray() {
        final byte[] result;
        switch (type) {
            case T_BIN:
                result = (byte[]) m_value;
                break;

            default:
                result = null;
                break;
        }
        return result;
    }

    int getType_int() {
        return type.toInt();
    }

    /**
     * Each set returns false and leaves the value unchanged when the argument's Java type does not
     * match the fixed type; for example, new VariantData(5).set(5L) returns false.
     */
    boolean set(boolean v) {
        final boolean result;
        switch (type) {
            case T_BOOL:
                m_value = v;
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    // it does not allow to set bool from int
    boolean set(int v) {
        final boolean result;
        switch (type) {
            case T_INT:
                m_value = v;
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    boolean set(long v) {
        final boolean result;
        switch (type) {
            case T_LONG:
                m_value = v;
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    boolean set(String v) {
        final boolean result;
        switch (type) {
            case T_STRING:
                m_value = v;
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Clones the new array like the constructor does, so later edits to the argument do not reach
     * the stored value.
     */
    boolean set(byte[] v) {
        final boolean result;
        switch (type) {
            case T_BIN:
                m_value = v == null ? null : v.clone();
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the enum name, then the value, for example "T_INT 5" or "T_EMPTY <null>"; a byte
        // array prints as its object identity, not its bytes.
        return type.toString() + " " + (m_value != null ? m_value.toString() : "<null>");
    }
}
