package com.garvovan.data

/** The name the package receivers inject the repository under. */
typealias Repository = AppRepository
