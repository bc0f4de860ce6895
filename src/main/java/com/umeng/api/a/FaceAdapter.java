/*
 * Supplies twelve face images for a share screen, each shown as an ImageView 32 dp square. The
 * constructor picks one of three twelve-label arrays by SnsShare.Platform and looks up the
 * drawable id of each named image through ShareUtils.getResourceId. It then records id-to-label
 * pairs in the static faceLabels map, which every new adapter replaces. getItemId and getView both
 * read these ids by position.
 */
package com.umeng.api.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.api.share.ShareUtils;
import com.umeng.api.share.SnsShare;

import java.util.HashMap;

public final class FaceAdapter extends BaseAdapter
{
  public static HashMap<String, String> faceLabels;
  public static final String[] d = { "(\u8c04\u7b11)", "(\u8c03\u76ae)", "(\u8272)", "(\u5927\u7b11)", "(\u54ed)",
      "(\u5bb3\u7f9e)", "(\u4f4f\u5634)", "(\u6c57)", "(\u53ef\u7231)", "(\u751f\u6c14)", "(\u751f\u75c5)",
      "(\u60ca\u6050)" };
  public static final String[] e_3 = { "[\u5475\u5475]", "[\u998b\u5634]", "[\u82b1\u5fc3]", "[\u54c8\u54c8]",
      "[\u6cea]", "[\u5bb3\u7f9e]", "[\u95ed\u5634]", "[\u6c57]", "[\u53ef\u7231]", "[\u6012]", "[\u56f0]",
      "[\u5403\u60ca]" };
  public static final String[] f = { "/\u5fae\u7b11", "/\u6487\u5634", "/\u8272", "/\u5f97\u610f", "/\u6d41\u6cea",
      "/\u5bb3\u7f9e", "/\u95ed\u5634", "/\u51b7\u6c57", "/\u53ef\u7231", "/\u53d1\u6012", "/\u7761",
      "/\u60ca\u8bb6" };
  public Integer[] c;
  private String[] i;
  private Context h;
  private int g;
  public String[] b;

  public FaceAdapter(Context context, SnsShare.Platform platform)
  {
    this.c = null;
    this.i = new String[] { "umeng_share_face_01", "umeng_share_face_02", "umeng_share_face_03",
        "umeng_share_face_04", "umeng_share_face_05", "umeng_share_face_06", "umeng_share_face_07",
        "umeng_share_face_08", "umeng_share_face_09", "umeng_share_face_10", "umeng_share_face_11",
        "umeng_share_face_12" };
    this.h = context;
    // The map is static and rebuilt by each constructor, so label lookups reflect the platform of
    // the most recently built adapter.
    faceLabels = new HashMap<String, String>();
    this.g = this.i.length;
    this.c = new Integer[this.g];
    // SINA selects e_3, TENC selects f and RENR selects d. Any other platform throws
    // IllegalArgumentException before any id is loaded, and a null platform throws
    // NullPointerException from toString.
    if (platform == SnsShare.Platform.SINA)
      this.b = e_3;
    else if (platform == SnsShare.Platform.TENC)
      this.b = f;
    else
    {
      if (platform != SnsShare.Platform.RENR)
        throw new IllegalArgumentException("Platform " + platform.toString() + " is not supported yet. Only surport SINA, TENC, RENR");
      this.b = d;
    }
    for (int index = 0; index < this.g; index++)
    {
      // The value from ShareUtils.getResourceId serves as both the item id and the image resource.
      this.c[index] = ShareUtils.getResourceId(context, "drawable", this.i[index]);
      // The key is the resource id as a decimal string, so the same id read from getItemId can be
      // converted to a string and used to look up its label.
      faceLabels.put(this.c[index].toString(), this.b[index]);
    }
  }

  @Override
  public final int getCount()
  {
    return this.g;
  }

  @Override
  public final Object getItem(int position)
  {
    // The item is the position itself, not the resource id; callers needing the id use getItemId.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return this.c[position].intValue();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ImageView imageView;
    // A recycled view is reused by casting it to ImageView, since this adapter only ever creates
    // ImageViews.
    if (convertView == null)
      imageView = new ImageView(this.h);
    else
      imageView = (ImageView) convertView;
    // Density scaling with Math.ceil rounds the size up to whole pixels: a density of 1.5 gives 48
    // and a density of 2.625 gives 84 (from 84.0).
    int size = (int) Math.ceil(this.h.getResources().getDisplayMetrics().density * 32.0F);
    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    imageView.setImageResource(this.c[position].intValue());
    return imageView;
  }
}
