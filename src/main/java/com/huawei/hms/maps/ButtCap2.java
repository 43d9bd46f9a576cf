package com.huawei.hms.maps;

/**
 * The ButtCap for the end of the line
 */
public class ButtCap2 extends Cap2
{
    public ButtCap2()
    {
        // Cap type 0; toString reports it as "butt".
        super(0);
    }

    @Override
    public String toString()
    {
        return "butt";
    }
}
