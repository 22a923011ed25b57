/*
 * Serializable holder for an advertisement's name and id, both plain strings set without checks,
 * with a fixed serialVersionUID for its serialized form.
 */
package com.draneza.community.app.service.bean;

import java.io.Serializable;

/**
 * 广告bean
 *
 */

public class AdInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;

    }
}
