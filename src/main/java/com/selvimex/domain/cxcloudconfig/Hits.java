package com.selvimex.domain.cxcloudconfig;

/**
 * One hit of a cloud config search answer ({"hits":{"hits":[...]}}).
 */
public class Hits {
}
