package com.fensara.biblia.services;

// empty
public abstract class ServiceStubS {
}
