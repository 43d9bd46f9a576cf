/*
 * Cap type built with the code 1 and labelled "square" in its text form.
 */
package com.huawei.hms.maps;

public class SquareShape extends Cap2
{
  public SquareShape()
  {
    super(1);
  }

  @Override
  public String toString()
  {
    return "square";
  }
}
