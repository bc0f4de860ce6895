/*
 * Converts text to a lowercase pinyin string: characters above code 128 are looked up in t_pinyin,
 * ASCII capitals are lowered, and the rest are kept.
 */
package com.ixsalia.util.pinyin;

import android.content.Context;
import android.database.Cursor;

public final class PinyinUtils {
    public static String toPinyin(Context context, String text) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = text.toCharArray();
        PinyinTable table = new PinyinTable(context);

        for (int i = 0; i < chars.length; i++) {
            // 非ASCII字符按字符编码查拼音表
            if (chars[i] > '\200') {
                try {
                    // The lookup key is the UTF-16 code unit itself; a character with no row adds
                    // nothing, and lookup errors are only printed.
                    int code = chars[i];
                    System.out.println(code);

                    table.setReadingFilter("_id = ?", new String[] {String.valueOf(code)});
                    Cursor cursor = table.query();

                    if (cursor.moveToFirst())
                      buffer.append(cursor.getString(cursor.getColumnIndex("sChinesePinyin")));
                    cursor.close();
                }catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            else if ((chars[i] >= 'A') && (chars[i] <= 'Z'))
                buffer.append((char)(chars[i] + ' '));
            else
                buffer.append(chars[i]);
        }

        table.close();
        // The regex removes every non-word character, so "Ab, c" becomes "ab, c" in the loop and
        // "abc" here.
        return buffer.toString().replaceAll("\\W", "").trim();
    }
}
