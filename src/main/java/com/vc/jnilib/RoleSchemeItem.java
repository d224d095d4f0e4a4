/*
 * Immutable Member and Podium pair that FSM.GetConferenceRoleSchema returns in arrays.
 */
package com.vc.jnilib;

public class RoleSchemeItem {    
    public final int Member;
    public final int Podium;
    
    private RoleSchemeItem(int aMember, int aPodium) {
        this.Member = aMember;
        this.Podium = aPodium;
    }
}
