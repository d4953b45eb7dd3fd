package com.drararo.wall.http;

public abstract interface ResultListener
{
  public abstract void onResult(HttpRequest request, int code);
}
