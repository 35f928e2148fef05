package com.quatezo.enterprisemobilesecurity.net;

/**
 * Reply body that carries only a numeric result code.
 */
public class DefaultResponse {
    public int code;
}
