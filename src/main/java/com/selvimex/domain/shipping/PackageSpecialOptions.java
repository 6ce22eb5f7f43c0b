package com.selvimex.domain.shipping;

/**
 * <p>
 * Package special options. The indicator that multiple packages will be shipped
 * in same box.<BR>
 */
@SuppressWarnings("serial")
public class PackageSpecialOptions 
{

}
