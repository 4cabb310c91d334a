package com.tuya.smart.personalcenter.api;

import com.tuya.smart.api.service.MicroService;

/** The personal centre's service: the page that links the account to a voice assistant. */
public abstract class PersonalService extends MicroService {
    public abstract String getEchoUrl(String title);
}
