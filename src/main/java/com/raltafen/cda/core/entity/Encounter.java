/*
 * A mutable holder for the encounter a document comes from: its effective time and one
 * participant, both null until set.
 */
package com.raltafen.cda.core.entity;

/**
 * Rencontre (prise en charge) dont le document est issu.
 */
public class Encounter {

    /**
     * TimeConverter can turn this into an IVL_TS.
     */
    private EffectiveTime effectiveTime;
    private Participant participant;

    public EffectiveTime getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(EffectiveTime effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }
}
