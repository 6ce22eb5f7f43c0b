package com.selvimex.support.fragment;


public class SupportNewCommentsDescription {
}
