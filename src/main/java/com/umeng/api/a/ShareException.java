/*
 * A checked exception carrying an integer code with its message; the only constructor always
 * replaces the 5000 initializer with its argument, and getMessage returns the constructor's
 * message.
 */
package com.umeng.api.a;

public final class ShareException extends Exception
{
  private static final long serialVersionUID = -8094300720860327354L;
  protected int code = 5000;
  private String message = "";

  public ShareException(int code, String message)
  {
    super(message);
    this.code = code;
    this.message = message;
  }

  public final int getCode()
  {
    return this.code;
  }

  @Override
  public final String getMessage()
  {
    return this.message;
  }
}
