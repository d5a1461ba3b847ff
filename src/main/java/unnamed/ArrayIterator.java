/*
 * Walks an object array forward and treats a null array, the end of the array, or the first null
 * slot as the end. reset() rewinds to the start and returns this, so calls can chain.
 */
package unnamed;

public final class ArrayIterator {
        
    private int index;
    
    private Object[] items;
    
    public ArrayIterator(Object[] items) {
        this.items = items;
    }
    
    private ArrayIterator() {}
    
    public final ArrayIterator reset() {
        this.index = 0;
        return this;
    }

    public final Object next() {
        if (hasNext()) {
            return this.items[this.index++];
        } else {
            return null;
        }
    }
    
    public final boolean hasNext() {
        // For {a, null, b} only a is returned, because b lies past the null.
        return null != this.items && this.index < this.items.length && null != this.items[this.index];
    }
}
