/*
 * A plain mutable holder for one documented act: its code, identifier, effective time and
 * performer. Every field starts as null and is only set through the setters.
 */
package com.raltafen.cda.core.entity;

/**
 * Acte documenté par le document (documentationOf).
 */
public class Demand {

    /**
     * Any field may be null until its setter is called.
     */
    private Code code;
    private Id id;
    /**
     * This can be a Unique, a Limited or a Duration.
     */
    private EffectiveTime effectiveTime;
    private Participant performer;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public EffectiveTime getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(EffectiveTime effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public Participant getPerformer() {
        return performer;
    }

    public void setPerformer(Participant performer) {
        this.performer = performer;
    }
}
