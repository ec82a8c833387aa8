package app.callback.instalment

/**
 * Submits and loads an instalment applicant's form (implemented by FormRepository). The fourteen
 * Strings after userId go by position.
 */
interface FormContract {
    fun submitForm(
        userId: Int,
        acresOfLand: String,
        averageProductionOfCrops: String,
        bankName: String,
        currentLoanStatus: String,
        houseType: String,
        livingInmates: String,
        maritalStatus: String,
        occupation: String,
        sourceOfIncome: String,
        totalLandForCultivation: String,
        typeOfCrops: String,
        typeOfLoan: String,
        hasPadsha: String,
        nameOfAc: String
    )

    fun loadFormInfo(id: Int)
}
