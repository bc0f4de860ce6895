/*
 * Builds Drawables from integer ids and caches each one's ConstantState under a weak reference. A
 * cache hit returns a fresh newDrawable, and a cleared entry is dropped and rebuilt. The thousands
 * group of the id picks the source. 3000s are gradients from the DrawableIndex tables, 2000s are
 * layered from four other ids resolved recursively, and 4000s are state drawables built from fill,
 * border and shadow ids. Any other id, or any group whose build returned null, is read as a bitmap
 * from the packed res/drawable/data.bin resource. One shared instance keeps the Context given to
 * the first getInstance call.
 */
package com.unionpay.mpay.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mpay.utils.DrawableFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Drawable图片缓存类。
 * 
 */
public final class DrawableCache {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    public static DrawableCache instance = null;
    
    private Context context = null;;
    
    /**
     * 图片资源缓存hashmap。
     */
    public HashMap<Integer, WeakReference<Drawable.ConstantState>> cache = new HashMap<Integer, WeakReference<Drawable.ConstantState>>();

    /**
     * 默认构造器。
     * 
     * @param context
     *            Context字段。
     */
    private DrawableCache(Context context) {
        this.context = context;
    }

    /**
     * DrawableCache实例获取方法。
     * 
     * @param context
     *            Context字段。
     * @return 返回DrawableCache对象。
     */
    public static DrawableCache getInstance(Context context) {
        if (instance == null) {
            instance = new DrawableCache(context);
        }
        return instance;
    }

    /**
     * 根据drawable id获取drawable对象。
     * 
     * @param resId
     *            drawableId。
     * @param max
     *            drawable宽，-1表示不指定。
     * @param ext
     *            drawable高，-1表示不指定。
     * @return drawable对象。
     */
    public Drawable getDrawable(int resId, int max, int ext) {
        Drawable drawable = null;

        // Negative ids yield null and are never cached.
        if (resId < 0) {
            return drawable;
        }

        // max and ext are not part of the key, so a hit returns the size built the first time,
        // whatever size is requested now.
        WeakReference<Drawable.ConstantState> ref = cache.get(resId);
        if (ref != null) {
            Drawable.ConstantState state = ref.get();
            if (state != null) {
                return state.newDrawable();
            } else {
                cache.remove(resId);
            }
        }
        
        // Splits the id into group and index. For example, 2009 gives group 2000 and index 9,
        // which selects DrawableIndex.quadIds[9].
        int group = (resId / 1000) * 1000;
        int index = resId - group;
        switch (group) {
            case 3000: {
                int color = DrawableIndex.colors[index];
                int[] stopColors = DrawableIndex.stopColors[index];
                float[] stopOffsets = DrawableIndex.stopOffsets[index];
                float[] cornerRadii = DrawableIndex.cornerRadii[index];
                drawable = DrawableFactory.createGradientDrawable(color,
                        stopColors, stopOffsets, cornerRadii[0], cornerRadii[1],
                        cornerRadii[2], cornerRadii[3]);
                break;
            }
            case 2000: {
                int[] ids = DrawableIndex.quadIds[index];
                // Each part is built with the same max and ext and is cached under its own id.
                Drawable top = getDrawable(ids[0], max, ext);
                Drawable left = getDrawable(ids[1], max, ext);
                Drawable right = getDrawable(ids[2], max, ext);
                Drawable bottom = getDrawable(ids[3], max, ext);
                drawable = DrawableFactory.createLayerDrawable(top, left, right,
                        bottom);
                break;
            }
            case 4000: {
                int fill = DrawableIndex.fillIds[index];
                int border = DrawableIndex.borderIds[index];
                int shadow = DrawableIndex.shadowIds[index];
                drawable = DrawableFactory.createStateDrawable(fill, border,
                        shadow);
                break;
            }
            default: {
                break;
            }
        }
        
        if (drawable == null) {
            InputStream in = DrawableData.class.getClassLoader().getResourceAsStream(
                    "res/drawable/data.bin");
            DataInputStream dataStream = new DataInputStream(in);
            try {
                /* 索引表中每项8字节：数据偏移和数据长度 */
                int entry = (resId - 1000) * 8;
                // For id 1001 the index entry begins at byte 8.
                int start = entry;
                // skip may move fewer bytes than asked, so it repeats with the remainder until the
                // full distance has been covered.
                while (true) {
                    long skip = dataStream.skip(start);
                    if (skip >= start) {
                        break;
                    }
                    start -= skip;
                }
                int offset = dataStream.readInt();
                int length = dataStream.readInt();
                // offset counts from the start of the file, but the stream already sits just past
                // the 8-byte entry, so only offset minus (entry + 8) is left to skip. For example,
                // entry 8 and offset 400 leave 384 bytes.
                int n = offset - (entry + 8);
                while (true) {
                    long skip = dataStream.skip(n);
                    if (skip >= n) {
                        break;
                    }
                    n -= skip;
                }
                // Marks the start of the image with the stored length as the read limit before
                // decoding.
                dataStream.mark(length);
                Bitmap bitmap = BitmapFactory.decodeStream(dataStream);
                
                Rect ppRect = new Rect();
                // Nine-patch bitmaps are never scaled; max and ext are ignored for them.
                if (bitmap.getNinePatchChunk() != null) {
                    /* 若是nine-patch图，则创建NinePatchDrawable */
                    drawable = new NinePatchDrawable(
                            context.getResources(), bitmap, bitmap.getNinePatchChunk(), ppRect,
                            null);
                } else if (-1 != ext && -1 != max) {
                    /* 若非nine-patch图，则对图片进行缩放 */
                    Bitmap zoom = Bitmap.createScaledBitmap(bitmap, max, ext,
                            true);
                    // createScaledBitmap may return the source itself, so the original is recycled
                    // only when a new bitmap was made.
                    if (zoom != bitmap) {
                        bitmap.recycle();
                    }
                    drawable = new BitmapDrawable(context.getResources(), zoom);
                } else if (-1 != ext && -1 == max) {
                    // With only a height given, the width keeps the aspect ratio: a 200x100 bitmap
                    // at ext 50 becomes 100x50.
                    Bitmap zoom = Bitmap.createScaledBitmap(bitmap,
                            (int) (bitmap.getWidth() / (float) bitmap.getHeight() * ext),
                            ext, true);
                    if (zoom != bitmap) {
                        bitmap.recycle();
                    }
                    drawable = new BitmapDrawable(context.getResources(), zoom);
                } else if (-1 != max && -1 == ext) {
                    // With only a width given, the height keeps the ratio: a 200x100 bitmap at max
                    // 50 becomes 50x25.
                    Bitmap zoom = Bitmap
                            .createScaledBitmap(
                                    bitmap,
                                    max,
                                    (int) (bitmap.getHeight() / (float) bitmap.getWidth() * max),
                                    true);
                    if (zoom != bitmap) {
                        bitmap.recycle();
                    }
                    drawable = new BitmapDrawable(context.getResources(), zoom);
                } else {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
                
                dataStream.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException is printed and yields null, which is not cached.
                drawable = null;
            }
        }

        // Only the ConstantState is stored, and weakly, so the entry lasts only while something
        // else keeps that state reachable.
        if (drawable != null) {
            cache.put(resId, new WeakReference<Drawable.ConstantState>(drawable
                    .getConstantState()));
        }
        
        return drawable;
    }
}
