/*
 * Builds linked observations carrying a Boolean value. createLinked fills the id, the effective
 * time and the value. Every other field starts null and is set later through LinkedImpl, whose
 * setters store values without checks.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Observation;

/**
 * Création des observations.
 */
public class ObservationFactory {

    private ObservationFactory() {
        // classe utilitaire
    }

    /** Code, classe, mode et modèles restent à poser par le porteur de l'observation. */
    public static Observation.Linked createLinked(Id id, EffectiveTime effectiveTime, Boolean value) {
        LinkedImpl linked = new LinkedImpl();
        // setId comes from EntryAbs. Id, effective time and value may each be null; nothing here
        // rejects them.
        linked.setId(id);
        linked.setEffectiveTime(effectiveTime);
        linked.setValue(value);
        return linked;
    }

    /**
     * The Boolean value is boxed, so getValue can return null as well as true or false. Code that
     * unboxes it must allow for null.
     */
    public static class LinkedImpl extends EntryAbs implements Observation.Linked {

        private Code code;
        private String classCode;
        private String moodCode;
        private String[] templateId;
        private EffectiveTime effectiveTime;
        private Boolean value;

        @Override
        public Code getCode() {
            return code;
        }

        @Override
        public void setCode(Code code) {
            this.code = code;
        }

        @Override
        public String getClassCode() {
            return classCode;
        }

        @Override
        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        @Override
        public String getMoodCode() {
            return moodCode;
        }

        @Override
        public void setMoodCode(String moodCode) {
            this.moodCode = moodCode;
        }

        @Override
        public String[] getTemplateId() {
            return templateId;
        }

        @Override
        public void setTemplateId(String[] templateId) {
            // The array is stored by reference, so later changes the caller makes to its elements
            // show through getTemplateId.
            this.templateId = templateId;
        }

        @Override
        public EffectiveTime getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(EffectiveTime effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        @Override
        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean value) {
            this.value = value;
        }
    }
}
