/*
 * Wraps the script compiled from the raw resource named stackblur so Java code can feed it image
 * data and run its kernels. Callers first bind allocations to the script's pointer globals
 * (bitmap, rgb, dv) and push the size struct, the radius struct and divsum. They then launch
 * kernels through the forEach methods. Each setter writes to the script first and keeps a Java
 * copy, which is what the getters return. The two blur kernels read a four-byte-per-cell
 * allocation, while initializeDv writes into a one-byte-per-cell allocation.
 */
package com.quaviro.ui;

import android.content.res.Resources;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class ScriptC_StackBlur extends ScriptC {
    /**
     * Slot numbers of the script's kernels and globals; they must agree with the literal slots
     * passed to bindAllocation, setVar, forEach and the ID factories below.
     */
    private static final int mExportForEachIdx_blurHorizontal = 2;
    private static final int mExportForEachIdx_blurVertical = 3;
    private static final int mExportForEachIdx_initializeDv = 1;
    private static final int mExportVarIdx_bitmap = 2;
    private static final int mExportVarIdx_dv = 4;
    private static final int mExportVarIdx_initializeDv_divsum = 5;
    private static final int mExportVarIdx_radiusStruct = 1;
    private static final int mExportVarIdx_rgb = 3;
    private static final int mExportVarIdx_sizeStruct = 0;
    /**
     * Element descriptors built once in the constructor, used to type-check kernel allocations and
     * to describe the packed struct globals.
     */
    private Element __I32;
    private Element __ScriptField_RadiusStruct;
    private Element __ScriptField_SizeStruct;
    private Element __U8;
    private Element __U8_4;
    private FieldPacker __rs_fp_I32;
    private FieldPacker __rs_fp_ScriptField_RadiusStruct;
    private FieldPacker __rs_fp_ScriptField_SizeStruct;
    /**
     * Java-side mirrors of the script globals, written by the bind and set methods; the getters
     * return these and do not query the script.
     */
    private Allocation mExportVar_bitmap;
    private Allocation mExportVar_dv;
    private int mExportVar_initializeDv_divsum;
    private ScriptField_RadiusStruct.Item mExportVar_radiusStruct;
    private Allocation mExportVar_rgb;
    private ScriptField_SizeStruct.Item mExportVar_sizeStruct;
    private static final String __rs_resource_name = "stackblur";

    /**
     * The struct elements come from the ScriptField helpers' cached createElement, so within one
     * context they are the same element objects those helpers use.
     */
    public ScriptC_StackBlur(RenderScript renderscript, Resources resources, int id) {
        super(renderscript, resources, id);
        __ScriptField_SizeStruct = ScriptField_SizeStruct.createElement(renderscript);
        __ScriptField_RadiusStruct = ScriptField_RadiusStruct.createElement(renderscript);
        __I32 = Element.I32(renderscript);
        __U8 = Element.U8(renderscript);
        __U8_4 = Element.U8_4(renderscript);
    }

    public ScriptC_StackBlur(RenderScript renderscript) {
        // Resolves the raw resource named stackblur in the application's own package;
        // getIdentifier returns 0 when no such resource exists.
        this(renderscript, renderscript.getApplicationContext().getResources(), renderscript.getApplicationContext().getResources().getIdentifier("stackblur", "raw", renderscript.getApplicationContext().getPackageName()));
    }

    /**
     * Binds the allocation to the script's bitmap pointer at slot 2, and null unbinds it. The
     * mirror is updated first, so get_bitmap reflects the last call either way.
     */
    public void bind_bitmap(Allocation allocation) {
        mExportVar_bitmap = allocation;
        if (allocation == null) {
            bindAllocation(null, 2);
            return;
        } else {
            bindAllocation(allocation, 2);
            return;
        }
    }

    /**
     * Same pattern as bind_bitmap, for the dv pointer at slot 4.
     */
    public void bind_dv(Allocation allocation) {
        mExportVar_dv = allocation;
        if (allocation == null) {
            bindAllocation(null, 4);
            return;
        } else {
            bindAllocation(allocation, 4);
            return;
        }
    }

    /**
     * Same pattern as bind_bitmap, for the rgb pointer at slot 3.
     */
    public void bind_rgb(Allocation allocation) {
        mExportVar_rgb = allocation;
        if (allocation == null) {
            bindAllocation(null, 3);
            return;
        } else {
            bindAllocation(allocation, 3);
            return;
        }
    }

    /**
     * Runs over the whole allocation with default launch options.
     */
    public void forEach_blurHorizontal(Allocation allocation) {
        forEach_blurHorizontal(allocation, ((Script.LaunchOptions) (null)));
    }

    /**
     * Rejects any allocation whose element is not compatible with four unsigned bytes per cell,
     * such as an RGBA_8888 image allocation. It then launches kernel slot 2 with the allocation as
     * the only input and no output.
     */
    public void forEach_blurHorizontal(Allocation allocation, Script.LaunchOptions launchoptions) {
        if (!allocation.getType().getElement().isCompatible(__U8_4))
            throw new RSRuntimeException("Type mismatch with U8_4!");
        else
            forEach(2, allocation, null, null, launchoptions);
    }

    public void forEach_blurVertical(Allocation allocation) {
        forEach_blurVertical(allocation, ((Script.LaunchOptions) (null)));
    }

    /**
     * Same element check as the horizontal pass, but launches kernel slot 3.
     */
    public void forEach_blurVertical(Allocation allocation, Script.LaunchOptions launchoptions) {
        if (!allocation.getType().getElement().isCompatible(__U8_4))
            throw new RSRuntimeException("Type mismatch with U8_4!");
        else
            forEach(3, allocation, null, null, launchoptions);
    }

    public void forEach_initializeDv(Allocation allocation) {
        forEach_initializeDv(allocation, ((Script.LaunchOptions) (null)));
    }

    /**
     * Here the allocation is passed as the output rather than the input, and its element must be
     * compatible with a single unsigned byte.
     */
    public void forEach_initializeDv(Allocation allocation, Script.LaunchOptions launchoptions) {
        if (!allocation.getType().getElement().isCompatible(__U8))
            throw new RSRuntimeException("Type mismatch with U8!");
        else
            forEach(1, (Allocation) null, allocation, null, launchoptions);
    }

    /**
     * Returns a field ID for the global at slot 5, for connecting this script's globals inside a
     * script group.
     */
    public Script.FieldID getFieldID_initializeDv_divsum() {
        return createFieldID(5, null);
    }

    public Script.FieldID getFieldID_radiusStruct() {
        return createFieldID(1, null);
    }

    public Script.FieldID getFieldID_sizeStruct() {
        return createFieldID(0, null);
    }

    /**
     * The second argument is the kernel signature: 1 marks a kernel with an input and no output,
     * matching how forEach_blurHorizontal launches slot 2.
     */
    public Script.KernelID getKernelID_blurHorizontal() {
        return createKernelID(2, 1, null, null);
    }

    public Script.KernelID getKernelID_blurVertical() {
        return createKernelID(3, 1, null, null);
    }

    /**
     * Signature 2 marks an output-only kernel, matching forEach_initializeDv, which passes its
     * allocation as the output.
     */
    public Script.KernelID getKernelID_initializeDv() {
        return createKernelID(1, 2, null, null);
    }

    public Allocation get_bitmap() {
        return mExportVar_bitmap;
    }

    public Allocation get_dv() {
        return mExportVar_dv;
    }

    /**
     * Returns the value last set from Java, not a value read back from the script.
     */
    public int get_initializeDv_divsum() {
        return mExportVar_initializeDv_divsum;
    }

    public ScriptField_RadiusStruct.Item get_radiusStruct() {
        return mExportVar_radiusStruct;
    }

    public Allocation get_rgb() {
        return mExportVar_rgb;
    }

    public ScriptField_SizeStruct.Item get_sizeStruct() {
        return mExportVar_sizeStruct;
    }

    /**
     * Synchronized so the script write and the mirror update happen as one step for concurrent
     * callers.
     */
    public synchronized void set_initializeDv_divsum(int value) {
        setVar(5, value);
        mExportVar_initializeDv_divsum = value;
    }

    /**
     * Packs radius, div and divsum as three 32-bit ints (12 bytes) in that order, which must match
     * the field order of ScriptField_RadiusStruct.createElement. The one-element dims array with
     * value 1 marks a single struct. A null item throws after the mirror has already been
     * replaced.
     */
    public synchronized void set_radiusStruct(ScriptField_RadiusStruct.Item item) {
        mExportVar_radiusStruct = item;
        FieldPacker fieldpacker;
        fieldpacker = new FieldPacker(12);
        fieldpacker.addI32(item.radius);
        fieldpacker.addI32(item.div);
        fieldpacker.addI32(item.divsum);
        int dimArr[] = new int[1];
        dimArr[0] = 1;
        setVar(1, fieldpacker, __ScriptField_RadiusStruct, dimArr);
        return;
    }

    /**
     * Packs width then height as two 32-bit ints (8 bytes) into slot 0, again as a single struct.
     */
    public synchronized void set_sizeStruct(ScriptField_SizeStruct.Item item) {
        mExportVar_sizeStruct = item;
        FieldPacker fieldpacker;
        fieldpacker = new FieldPacker(8);
        fieldpacker.addI32(item.width);
        fieldpacker.addI32(item.height);
        int dimArr[] = new int[1];
        dimArr[0] = 1;
        setVar(0, fieldpacker, __ScriptField_SizeStruct, dimArr);
        return;
    }
}
