package com.drararo.pay.model;

/**
 * 支付项.
 */
public class PayItem
{
}
