/*
 * Implementations report an AppError through constructorError().
 */
package com.example.pde.rfvision.device_link;

import com.example.pde.rfvision.AppError;

public interface ConstructorAppError {

    AppError constructorError();
}
