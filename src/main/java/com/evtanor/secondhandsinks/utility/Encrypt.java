package com.evtanor.secondhandsinks.utility;

/** Only constructed after a login; the login sends the password as typed. */
public class Encrypt {
}
