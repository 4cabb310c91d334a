package com.tuya.smart.family.event;

/**
 * Posted on the event bus when the user joined a home (accepted an invitation).
 */
public class FamilyJoinEventModel {
}
