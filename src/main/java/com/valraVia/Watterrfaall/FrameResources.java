/*
 * Holds the static frame catalogue: an ordered list of drawable resource IDs that MainActivity
 * hands to FrameAdapter, plus one static Bitmap slot that any class in the package can reach.
 */
package com.valraVia.Watterrfaall;

import android.graphics.Bitmap;

public class FrameResources {

    /**
     * Public and static, so a single Bitmap reference lives for the whole process and any caller
     * can read or replace it; it starts as null until assigned.
     */
    public static Bitmap image;

    /**
     * The 44 entries are in display order, not name order; MainActivity sends the tapped grid
     * index as the "position" extra, so reordering or inserting entries here changes what each
     * index refers to.
     */
    public static Integer[] frameIds = {
            R.drawable.water1,
            R.drawable.water2,
            R.drawable.water3,
            R.drawable.water01,
            R.drawable.water02,
            R.drawable.water03,
            R.drawable.water4,
            R.drawable.water5,
            R.drawable.water6,
            R.drawable.water04,
            R.drawable.water05,
            R.drawable.water06,
            R.drawable.water7,
            R.drawable.water8,
            R.drawable.water9,
            R.drawable.water07,
            R.drawable.water08,
            R.drawable.water09,
            R.drawable.water10,
            R.drawable.water11,
            R.drawable.water12,
            R.drawable.water010,
            R.drawable.water011,
            R.drawable.water012,
            R.drawable.water13,
            R.drawable.water14,
            R.drawable.water15,
            R.drawable.water013,
            R.drawable.water014,
            R.drawable.water015,
            R.drawable.water16,
            R.drawable.water17,
            R.drawable.water18,
            R.drawable.water016,
            R.drawable.water017,
            R.drawable.water018,
            R.drawable.water19,
            R.drawable.water20,
            R.drawable.water21,
            R.drawable.water019,
            R.drawable.water020,
            R.drawable.water22,
            R.drawable.water23,
            R.drawable.water24

    };
}
