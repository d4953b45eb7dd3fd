/*
 * Receives a finished request together with an integer result code.
 */
package com.drararo.wall.http;

public interface ResultListener
{
  public void onResult(HttpRequest request, int code);
}
