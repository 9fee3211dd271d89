/*
 * Describes the three-int radius struct (radius, div, divsum) read by the blur script and manages
 * an allocation holding an array of them. Factory methods build that allocation in 1D, in 2D or
 * from a caller's Type.Builder, all using a per-context cached element. Values are kept in a Java
 * item array and mirrored in a packed byte buffer. Setters update the Java copy and, when asked,
 * write the changed struct or field straight to the allocation, while copyAll uploads the whole
 * array at once. Each struct takes 12 bytes: radius at offset 0, div at 4, divsum at 8.
 */
package com.quaviro.ui;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.Type;

import java.lang.ref.WeakReference;

public class ScriptField_RadiusStruct extends Script.FieldBase {
    /**
     * Java mirror of one struct; sizeof is its packed size of three 4-byte ints, and the int
     * fields start at 0.
     */
    public static class Item {
        public static final int sizeof = 12;
        int div;
        int divsum;
        int radius;

        Item() {
        }
    }

    /**
     * Holds the last element built and the context it was built for; both are weak, so once either
     * is collected createElement builds a fresh element.
     */
    private static WeakReference<Element> mElementCache = new WeakReference<>(null);
    private static WeakReference<RenderScript> mElementContext = new WeakReference<>(null);
    /**
     * Packed copy of the items at 12 bytes per X cell. It and mItemArray are created lazily from
     * the allocation's X dimension on first use.
     */
    private FieldPacker mIOBuffer;
    private Item mItemArray[];

    /**
     * Used by the static factories, which assign mAllocation themselves after construction.
     */
    private ScriptField_RadiusStruct(RenderScript renderscript) {
        mItemArray = null;
        mIOBuffer = null;
        mElement = createElement(renderscript);
    }

    public ScriptField_RadiusStruct(RenderScript renderscript, int count) {
        mItemArray = null;
        mIOBuffer = null;
        mElement = createElement(renderscript);
        // FieldBase.init creates the backing allocation of count structs.
        init(renderscript, count);
    }

    public ScriptField_RadiusStruct(RenderScript renderscript, int count, int usages) {
        mItemArray = null;
        mIOBuffer = null;
        mElement = createElement(renderscript);
        init(renderscript, count, usages);
    }

    public static Type.Builder createTypeBuilder(RenderScript renderscript) {
        return new Type.Builder(renderscript, createElement(renderscript));
    }

    /**
     * The element check compares references, so the builder must use this class's cached element
     * for the same context, as createTypeBuilder does; any other element throws.
     */
    public static ScriptField_RadiusStruct createCustom(RenderScript renderscript, Type.Builder builder, int usages) {
        ScriptField_RadiusStruct scriptfield_radiusstruct = new ScriptField_RadiusStruct(renderscript);
        Type type = builder.create();
        if (type.getElement() != scriptfield_radiusstruct.mElement) {
            throw new RSIllegalArgumentException("Type.Builder did not match expected element type.");
        } else {
            scriptfield_radiusstruct.mAllocation = Allocation.createTyped(renderscript, type, usages);
            return scriptfield_radiusstruct;
        }
    }

    /**
     * Moves the shared buffer to the item's byte offset before writing its three ints; index 3,
     * for example, starts at byte 36.
     */
    private void copyToArray(Item item, int index) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(12 * getType().getX());
        }
        mIOBuffer.reset(0xc * index);
        copyToArrayLocal(item, mIOBuffer);
    }

    /**
     * Field order here must match createElement: radius, div, divsum.
     */
    private void copyToArrayLocal(Item item, FieldPacker fieldpacker) {
        fieldpacker.addI32(item.radius);
        fieldpacker.addI32(item.div);
        fieldpacker.addI32(item.divsum);
    }

    /**
     * Usage 1 is Allocation.USAGE_SCRIPT.
     */
    public static ScriptField_RadiusStruct create1D(RenderScript renderscript, int dimX) {
        return create1D(renderscript, dimX, 1);
    }

    public static ScriptField_RadiusStruct create1D(RenderScript renderscript, int dimX, int usages) {
        ScriptField_RadiusStruct scriptfield_radiusstruct = new ScriptField_RadiusStruct(renderscript);
        scriptfield_radiusstruct.mAllocation = Allocation.createSized(renderscript, scriptfield_radiusstruct.mElement, dimX, usages);
        return scriptfield_radiusstruct;
    }

    public static ScriptField_RadiusStruct create2D(RenderScript renderscript, int dimX, int dimY) {
        return create2D(renderscript, dimX, dimY, 1);
    }

    public static ScriptField_RadiusStruct create2D(RenderScript renderscript, int dimX, int dimY, int usages) {
        ScriptField_RadiusStruct scriptfield_radiusstruct = new ScriptField_RadiusStruct(renderscript);
        Type.Builder builder = new Type.Builder(renderscript, scriptfield_radiusstruct.mElement);
        builder.setX(dimX);
        builder.setY(dimY);
        scriptfield_radiusstruct.mAllocation = Allocation.createTyped(renderscript, builder.create(), usages);
        return scriptfield_radiusstruct;
    }

    /**
     * Returns the cached element only while it is still alive and was built for this same context.
     * Otherwise it builds a new element and replaces both cache entries, so a later call for
     * another context takes over the cache.
     */
    public static synchronized Element createElement(RenderScript renderscript) {
        Element element = mElementCache.get();
        if (element != null && mElementContext.get() == renderscript)
            return element;
        Element.Builder builder = new Element.Builder(renderscript);
        builder.add(Element.I32(renderscript), "radius");
        builder.add(Element.I32(renderscript), "div");
        builder.add(Element.I32(renderscript), "divsum");
        element = builder.create();
        mElementCache = new WeakReference<>(element);
        mElementContext = new WeakReference<>(renderscript);
        return element;
    }

    /**
     * Repacks every item into the shared buffer in index order and uploads the whole buffer from
     * cell 0. Every entry of mItemArray must be non-null, or copyToArrayLocal throws.
     */
    public synchronized void copyAll() {
        for (int index = 0; index < mItemArray.length; index++)
            copyToArray(mItemArray[index], index);

        mAllocation.setFromFieldPacker(0, mIOBuffer);
    }

    /**
     * Returns null before any setter has created the array, and also for an index that was never
     * set.
     */
    public synchronized Item get(int index) {
        if (mItemArray == null)
            return null;
        else
            return mItemArray[index];
    }

    /**
     * Returns 0 before any setter has run; an index whose item is still null throws instead.
     */
    public synchronized int get_div(int index) {
        if (mItemArray == null)
            return 0;
        else
            return mItemArray[index].div;
    }

    public synchronized int get_divsum(int index) {
        if (mItemArray == null)
            return 0;
        else
            return mItemArray[index].divsum;
    }

    public synchronized int get_radius(int index) {
        if (mItemArray == null)
            return 0;
        else
            return mItemArray[index].radius;
    }

    /**
     * Stores the item, and with copyNow packs it both into the shared buffer and into a 12-byte
     * packer sent to cell index alone, so the allocation receives just this struct.
     */
    public synchronized void set(Item item, int index, boolean copyNow) {
        if (mItemArray == null)
            mItemArray = new Item[getType().getX()];
        mItemArray[index] = item;
        if (copyNow) {
            copyToArray(item, index);
            FieldPacker fieldpacker = new FieldPacker(12);
            copyToArrayLocal(item, fieldpacker);
            mAllocation.setFromFieldPacker(index, fieldpacker);
        }
    }

    /**
     * Creates the buffer, array and item on demand, so a single field can be set before any whole
     * item exists. With copyNow the int goes to byte index*12+4 of the shared buffer (index 2
     * gives 28) and to component 1 of cell index in the allocation.
     */
    public synchronized void set_div(int index, int value, boolean copyNow) {
        if (mIOBuffer == null)
            mIOBuffer = new FieldPacker(12 * getType().getX());
        if (mItemArray == null)
            mItemArray = new Item[getType().getX()];
        if (mItemArray[index] == null)
            mItemArray[index] = new Item();
        mItemArray[index].div = value;
        if (copyNow) {
            mIOBuffer.reset(index * 12 + 4);
            mIOBuffer.addI32(value);
            FieldPacker fieldpacker = new FieldPacker(4);
            fieldpacker.addI32(value);
            mAllocation.setFromFieldPacker(index, 1, fieldpacker);
        }
    }

    /**
     * Same as set_div but at byte index*12+8 (index 2 gives 32) and component 2.
     */
    public synchronized void set_divsum(int index, int value, boolean copyNow) {
        if (mIOBuffer == null)
            mIOBuffer = new FieldPacker(12 * getType().getX());
        if (mItemArray == null)
            mItemArray = new Item[getType().getX()];
        if (mItemArray[index] == null)
            mItemArray[index] = new Item();
        mItemArray[index].divsum = value;
        if (copyNow) {
            mIOBuffer.reset(index * 12 + 8);
            mIOBuffer.addI32(value);
            FieldPacker fieldpacker = new FieldPacker(4);
            fieldpacker.addI32(value);
            mAllocation.setFromFieldPacker(index, 2, fieldpacker);
        }
    }

    /**
     * Same as set_div but at byte index*12 and component 0.
     */
    public synchronized void set_radius(int index, int value, boolean copyNow) {
        if (mIOBuffer == null)
            mIOBuffer = new FieldPacker(12 * getType().getX());
        if (mItemArray == null)
            mItemArray = new Item[getType().getX()];
        if (mItemArray[index] == null)
            mItemArray[index] = new Item();
        mItemArray[index].radius = value;
        if (copyNow) {
            mIOBuffer.reset(index * 12);
            mIOBuffer.addI32(value);
            FieldPacker fieldpacker = new FieldPacker(4);
            fieldpacker.addI32(value);
            mAllocation.setFromFieldPacker(index, 0, fieldpacker);
        }
    }
}
