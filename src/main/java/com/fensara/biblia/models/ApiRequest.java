/*
 * Describes one queued call to a remote service as an ORMLite row: an endpoint, a method, a body
 * and positional arguments. The body and the args are stored as serialized blobs, so every value
 * put in them must itself be Serializable, or the row cannot be written or read back.
 */
package com.fensara.biblia.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ApiRequest implements Serializable {
    /**
     * The database fills this in on insert, and it stays 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Serializable[] args;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Serializable body;

    /**
     * ORMLite stores enum fields under their constant names by default, so renaming a constant in
     * Endpoint or Method would leave rows already stored unreadable.
     */
    @DatabaseField
    private Endpoint endpoint;

    @DatabaseField
    private Method method;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public ApiRequest() {
    }

    public Serializable[] getArgs() {
        return args;
    }

    public Serializable getBody() {
        return body;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public Method getMethod() {
        return method;
    }

    public void setArgs(Serializable[] args) {
        this.args = args;
    }

    public void setBody(Serializable body) {
        this.body = body;
    }

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * Argument order differs from field order: endpoint, method, body, then args, which callers
     * may leave out or give one by one.
     */
    public ApiRequest(Endpoint endpoint, Method method, Serializable body, Serializable... args) {
        this.args = args;
        this.body = body;
        this.endpoint = endpoint;
        this.method = method;
    }

    public enum Method {
        POST,
        PATCH,
        DELETE
    }

    public enum Endpoint {
        PLANS,
        NOTES,
        MARKERS,
        BIBLE_FAVS,
        PRAYER_FAVS
    }

}
