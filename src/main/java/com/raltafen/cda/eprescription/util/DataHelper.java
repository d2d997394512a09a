/*
 * Writes fixed values onto the linked observations that flag a prescribed treatment as ALD, work
 * accident, prevention, non-reimbursable or off-label. Each public method builds its own code and
 * passes it to prepareData with class code "OBS", mood code "EVN" and the matching template id
 * array from EPrescriptionOID. The checked VMException that code creation can throw is wrapped in
 * a RuntimeException, so callers such as the treatment setters do not have to declare it. The
 * observation is changed in place and nothing is returned.
 */
package com.raltafen.cda.eprescription.util;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;

public class DataHelper
{
    public static void prepareDataALD(Observation.Linked observation)
    {
        // création des valeurs fixes
        try
        {
            // A new Code is built on every call, so observations never share one code object.
            prepareData(observation, getCodeALD(), "OBS", "EVN", EPrescriptionOID.TEMPLATE_ID_ALD);
        }
        catch(VMException ve)
        {
            // Keeps the VMException as the cause so the original error stays visible.
            throw new RuntimeException(ve);
        }
    }

    public static void prepareDataAccidentTravail(Observation.Linked observation)
    {
        // création des valeurs fixes
        try
        {
            prepareData(observation, getCodeATMP(), "OBS", "EVN", EPrescriptionOID.TEMPLATE_ID_ACCIDENT_TRAVAIL);
        }
        catch(VMException ve)
        {
            throw new RuntimeException(ve);
        }
    }

    public static void prepareDataPrevention(Observation.Linked observation)
    {
        // création des valeurs fixes
        try
        {
            prepareData(observation, getCodePrevention(), "OBS", "EVN", EPrescriptionOID.TEMPLATE_ID_PREVENTION);
        }
        catch(VMException ve)
        {
            throw new RuntimeException(ve);
        }
    }

    public static void prepareDataNonRemboursable(Observation.Linked observation)
    {
        // création des valeurs fixes
        try
        {
            prepareData(observation, getCodeNonRemboursable(), "OBS", "EVN", EPrescriptionOID.TEMPLATE_ID_NON_REMBOURSABLE);
        }
        catch(VMException ve)
        {
            throw new RuntimeException(ve);
        }
    }

    public static void prepareDataHorsAMM(Observation.Linked observation)
    {
        // création des valeurs fixes
        try
        {
            prepareData(observation, getCodeHorsAMM(), "OBS", "EVN", EPrescriptionOID.TEMPLATE_ID_HORS_AMM);
        }
        catch(VMException ve)
        {
            throw new RuntimeException(ve);
        }
    }

    /**
     * The observation must not be null, because the first step calls a method on it. The static
     * array from EPrescriptionOID is passed as it is, with no copy made here.
     */
    private static void prepareData(Observation.Linked observation, Code.Default code, String classCode, String moodCode, String [] templateIds)
    {
        // création des valeurs fixes
        observation.setCode(code);
        observation.setClassCode(classCode);
        observation.setMoodCode(moodCode);
        observation.setTemplateId(templateIds);
    }


    /**
     * All five code builders use the same code system and system name; only the code value and
     * display text differ.
     */
    private static Code.Default getCodeALD() throws VMException
    {
        return CodeFactory.createCode("MED-574", "1.2.250.1.213.1.1.4.322", "TA_ASIP", "En rapport avec une ALD");
    }

    private static Code.Default getCodeATMP() throws VMException
    {
        return CodeFactory.createCode("GEN-180", "1.2.250.1.213.1.1.4.322", "TA_ASIP", "En rapport avec un accident du travail ou une maladie professionelle");
    }

    private static Code.Default getCodePrevention() throws VMException
    {
        return CodeFactory.createCode("GEN-295", "1.2.250.1.213.1.1.4.322", "TA_ASIP", "En rapport avec la prévention");
    }

    private static Code.Default getCodeNonRemboursable() throws VMException
    {
        return CodeFactory.createCode("GEN-181", "1.2.250.1.213.1.1.4.322", "TA_ASIP", "Non remboursable");
    }

    private static Code.Default getCodeHorsAMM() throws VMException
    {
        return CodeFactory.createCode("GEN-179", "1.2.250.1.213.1.1.4.322", "TA_ASIP", "Hors Autorisation de Mise sur le Marché (AMM)");
    }
}
