/*
 * A dot pattern element passed to PatternItem as 1 and -1.
 */
package com.huawei.hms.maps;

public final class DotItem extends PatternItem
{

    public DotItem()
    {
        super(1, -1F);
    }

    @Override
    public String toString()
    {
        return "[Dot]";
    }
}
