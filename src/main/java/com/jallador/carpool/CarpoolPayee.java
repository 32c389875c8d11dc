package com.jallador.carpool;

/** The user's payout account as the payment servers hold it. */
public class CarpoolPayee {
    public String payout_account_name;
    public long unpaid_balance;
    public String currency_code;
}
