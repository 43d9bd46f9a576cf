/*
 * A dash pattern element whose length is floored at zero. The length is both passed to PatternItem
 * with 0 as the first argument and kept here.
 */
package com.huawei.hms.maps;

public final class DashItem extends PatternItem
{

    public final float dashLength;

    public DashItem(float length)
    {
        super(0, Math.max(length, 0.0F));
        dashLength = Math.max(length, 0.0F);
    }

    public float getDashLength()
    {
        return dashLength;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equal only when PatternItem equality holds and the other object is a DashItem whose
        // length compares equal under Float.compare.
        return super.equals(obj) && (obj instanceof DashItem) && Float.compare(((DashItem)obj).dashLength, dashLength) == 0;
    }

    @Override
    public int hashCode()
    {
        // A zero length contributes 0. Other lengths contribute their float bits.
        return (super.hashCode() * 31 + (dashLength != 0.0F ? Float.floatToIntBits(dashLength) : 0));
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("Dash{dashLength=").append(dashLength).append("}").toString();
    }

}
