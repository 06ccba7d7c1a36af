/*
 * Subclasses supply validateDeclaration; validate runs it and stores the result, which
 * getDeclarationValidationResult then returns until the next validate or
 * setDeclarationValidationResult call, and which is null before either.
 */
package pt.opensoft.taxclient.model;

import com.jgoodies.validation.ValidationResult;

/**
 * Validates a declaration and keeps the result of the last validation.
 */
public abstract class DeclaracaoModelValidator
{
    protected ValidationResult declarationValidationResult;

    protected abstract ValidationResult validateDeclaration(DeclaracaoModel declaracaoModel);

    public ValidationResult validate(DeclaracaoModel declaracaoModel)
    {
        // Stored even when the subclass returns null, so a later get also returns null.
        declarationValidationResult = validateDeclaration(declaracaoModel);
        return declarationValidationResult;
    }

    public ValidationResult getDeclarationValidationResult()
    {
        return declarationValidationResult;
    }

    public void setDeclarationValidationResult(ValidationResult declarationValidationResult)
    {
        this.declarationValidationResult = declarationValidationResult;
    }
}
