/*
 * Plain Serializable holder for an airline company's id, code, names and service phone, all as
 * public strings.
 */
package com.jalvetix.flight.domain.matrix;

import java.io.Serializable;

public class matrixAirlineCompany implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String code;

    public String name;

    public String shortName;

    public String serviceTel;

}
