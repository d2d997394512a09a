/*
 * Builds one e-prescription in memory and prints it as CDA XML. A doctor and a patient fill the
 * header, one medicine entry goes into the medication section and one device entry into the device
 * section. The marshaller then turns the finished object into a string, so every entry must be
 * added before that last call.
 */
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.eprescription.EPrescription;
import com.raltafen.cda.eprescription.EPrescriptionConstants;
import com.raltafen.cda.eprescription.EPrescriptionFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedical;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedicalFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduitFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.SubstitutionFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescritFactory;

/** Creates an e-prescription with one medicine and one medical device, and prints its CDA XML. */
public class Example {

    public static void main(String[] args) throws Exception {
        // IdFactory.create takes the identifier value first and the OID root second, the same
        // order used for every identifier below.
        Author doctor = new Author(IdFactory.create("810001234567", "1.2.250.1.71.4.2.1"), "Jeanne", "Martin");
        // The prescription starts empty, built from the library's root and extension constants
        // with the doctor handed in; its header and sections are then reached through getters and
        // filled in place.
        EPrescription prescription = EPrescriptionFactory.createEmptyWithStructuredSection(
                EPrescriptionConstants.CDA_ROOT, EPrescriptionConstants.CDA_EXTENSION, doctor);
        prescription.getAdministrativeInfo().setPatient(
                new Participant(IdFactory.create("1234567890123", "1.2.250.1.213.1.4.8"), "Paul", "Durand"));

        // one medicine: paracetamol for 5 days, generic substitution allowed
        PosologyFactory.PosologyImpl posology = new PosologyFactory.PosologyImpl();
        posology.setNbRenouvellement(0);
        posology.setDuration(new PosologyFactory.ValueUnitPairImpl(5, 5, "d"));
        posology.setText("1 comprimé 3 fois par jour");
        // A medicine entry needs its own identifier, a medical code and the posology object built
        // just above, which is passed in whole.
        TraitementPrescrit medicine = TraitementPrescritFactory.create(IdFactory.create("med-1", "1.2.3.4"),
                new CodeFactory.MedicalImpl("3400930000000", "1.2.250.1.213.2.3.1", "CIP", "PARACETAMOL 500 mg cp"),
                posology);
        medicine.setTraitementCode("DRUG");
        medicine.setSubstitution(SubstitutionFactory.create("G", null));
        prescription.getPrescriptionMedicament().addEntry(medicine);

        // one medical device, not dispensed, one box, linked to a long-term illness
        DispositifMedical device = DispositifMedicalFactory.create(IdFactory.create("dm-1", "1.2.3.4"));
        device.setCodeDispositifMedical(new CodeFactory.MedicalImpl("1234567", "1.2.250.1.215.200.1.1", "LPP", "Tensiomètre"));
        // The second argument to the quantity factory is left null here; only the count of one is
        // given.
        device.setNbrConditionnement(QuantiteProduitFactory.create(1, null));
        device.setIsLinkedToALD(ObservationFactory.createLinked(null, null, true));
        prescription.getDispositifMedicaux().addEntry(device);

        // A new marshaller is made for this single call, and marshall returns the XML as a string;
        // its checked exceptions are why main declares throws Exception.
        System.out.println(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));
    }
}
