package com.umeng.api.a;

public final class i extends Exception
{
  private static final long serialVersionUID = -8094300720860327354L;
  protected int a = 5000;
  private String b = "";

  public i(int code, String message)
  {
    super(message);
    // The constructor always replaces the default of 5000 with the given code.
    this.a = code;
    this.b = message;
  }

  public final int a()
  {
    return this.a;
  }

  @Override
  public final String getMessage()
  {
    // Returns the message stored by the constructor.
    return this.b;
  }
}
