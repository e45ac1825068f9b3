/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.jalvetix.train.param;

public class QueryTicketParam {
}
